/*
 * Presents a full-screen offer dialog that cannot be cancelled, with a close cross and a continue
 * button, driven by an injected OfferPresenter. Injection in onAttach makes the presenter ready
 * for the back handler in onCreateDialog and for onViewCreated, which attaches this fragment as
 * the view. The presenter then pushes product info and button text back through showProductInfo
 * and setButtonText. close passes a confirmed flag to the listener registered by
 * setOnDialogClosedListener before dismissing. The price text is shown plainly, without
 * highlighted phrases.
 */
package app.lowprice

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.string as StringRes
import com.dradario.realdrum2free.R.style as StyleRes
import app.onboarding.model.SubscriptionInfo
import app.storage.applyImmersiveWindow
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.DradarioApplication
import javax.inject.Inject

class LowPriceDialogFragment : DialogFragment(), OfferView, LowPriceDialog {

    /**
     * Holds true after a confirmed purchase and false after the cross. It is released in
     * onDestroy.
     */
    private var closeListener: ((Boolean) -> (Unit))? = null

    @Inject
    lateinit var presenter: OfferPresenter


    private fun injectDependencies() {
        // If the application is not a DradarioApplication, nothing is injected and the first
        // presenter access throws UninitializedPropertyAccessException.
        val dradarioApp = requireContext().applicationContext as? DradarioApplication
        dradarioApp?.integrationAppComponent?.viewInjectorBuilder()?.build()?.injectLowPriceDialogFragment(this)
    }

    /**
     * The listener is told the result before dismissal. Without a listener, the dialog is only
     * dismissed.
     */
    override fun close(confirmed: Boolean) {
        closeListener?.invoke(confirmed)
        dismiss()
    }

    override fun showProductInfo(info: SubscriptionInfo) {
        // Both lookups return null when the view is gone, and every later step on them is then
        // skipped.
        val shimmer = view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_layout)
        val tvProductInfo = view?.findViewById<TextView>(IdRes.tv_product_info)

        shimmer?.stopShimmer()
        shimmer?.visibility = View.GONE

        // The product string is formatted with the price as the first argument and the period as
        // the second.
        val text = requireContext().getString(
            StringRes.low_price_dialog_product_info,
            info.price,
            info.period
        )
        tvProductInfo?.text = text
        tvProductInfo?.visibility = View.VISIBLE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Outside touches cannot close the dialog, so the custom back handler and the two buttons
        // are the ways out.
        isCancelable = false
        setStyle(STYLE_NORMAL, StyleRes.RateUsDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                // Back counts as a dismissal, so the presenter is told before the dialog goes
                // away.
                presenter.onDismissClicked()
                dismiss()
                super.onBackPressed()
            }

            override fun show() {
                // Show the window without focus first, then make it focusable again
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )

                super.show()

                window?.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
            }

        }
        // This must happen before the fragment sets the dialog's content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        closeListener = null
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume so the window setup returns after the app comes back to the
        // foreground.
        dialog?.window?.applyImmersiveWindow()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The modified params are assigned back to attributes so the window picks up the
            // full-screen size.
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = params
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This class uses the 3_31 layout, so the cross, continue, shimmer and product info IDs
        // must exist in it.
        return inflater.inflate(LayoutRes.dialog_low_price_3_31, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attaching after inflation lets the presenter's callbacks find the views they update.
        presenter.attachView(this)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        view?.apply {
            findViewById<View>(IdRes.iv_cross)?.setOnClickListener { onCrossClicked(it) }
            findViewById<View>(IdRes.btn_continue)?.setOnClickListener { onContinueClicked(it) }
        }
    }

    /**
     * The cross reports false directly, without going through the presenter.
     */
    private fun onCrossClicked(view: View) {
        close(false)
    }

    /**
     * Continue starts the purchase through the presenter. Closing waits for the presenter's
     * callback.
     */
    private fun onContinueClicked(view: View) {
        presenter.onBuyClicked()
    }

    override fun setOnDialogClosedListener(onDialogClosed: (Boolean) -> Unit) {
        closeListener = onDialogClosed
    }

    /**
     * The text goes on the continue button, not on the cross.
     */
    override fun setButtonText(text: String) {
        view?.findViewById<Button>(IdRes.btn_continue)?.apply {
            this.text = text
        }
    }
}
