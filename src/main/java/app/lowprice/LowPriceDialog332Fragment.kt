/*
 * Shows a full-screen offer dialog that cannot be cancelled, with buy and skip buttons and price
 * text that an injected OfferPresenter controls. Injection happens in onAttach, so the presenter
 * exists before onCreateDialog's back handler and onViewCreated use it. onViewCreated attaches
 * this fragment as the presenter's view, and the presenter then calls back into showProductInfo,
 * setButtonText and close. Closing passes a confirmed flag to the listener set through
 * setOnDialogClosedListener, then dismisses. The premium and free phrases in the price text are
 * drawn white and bold.
 */
package app.lowprice

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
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

class LowPriceDialog332Fragment : DialogFragment(), OfferView, LowPriceDialog {

    /**
     * Receives true for a confirmed close and false for a skip. It is cleared in onDestroy so the
     * fragment stops holding the caller's lambda.
     */
    private var closeListener: ((Boolean) -> (Unit))? = null

    @Inject
    lateinit var presenter: OfferPresenter

    private fun injectDependencies() {
        val dradarioApp = requireContext().applicationContext as? DradarioApplication
        // Without a DradarioApplication nothing is injected, and the first presenter access throws.
        dradarioApp?.integrationAppComponent?.viewInjectorBuilder()?.build()?.injectLowPriceDialog332Fragment(this)
    }

    /**
     * The listener runs before the dismissal, so the caller gets the result while the fragment is
     * still attached. With no listener set, the dialog is only dismissed.
     */
    override fun close(confirmed: Boolean) {
        closeListener?.invoke(confirmed)
        dismiss()
    }

    override fun showProductInfo(info: SubscriptionInfo) {
        // Hides the loading shimmer once product data arrives. If the view does not exist, neither
        // the shimmer nor the text is touched.
        view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_layout)?.let {
            it.stopShimmer()
            it.visibility = View.GONE
        }
        showPriceText(info)
    }

    private fun showPriceText(info: SubscriptionInfo) {
        // The format string takes the price first and the period second, for example "0.99" and
        // "week" in that order.
        val text = requireContext().getString(
            StringRes.low_price_dialog_3_32_product_info,
            info.price,
            info.period
        )
        val premiumText = getString(StringRes.low_price_dialog_3_32_premium)
        val freeText = getString(StringRes.low_price_dialog_3_32_free)
        view?.findViewById<Button>(IdRes.tv_text)?.let { textView ->
            textView.visibility = View.VISIBLE
            val spannableText = SpannableString(text)
            // Each phrase is searched in the same formatted text and gets its own pair of spans.
            // Only the first occurrence of each phrase is styled.
            spannableText.highlightText(text, premiumText)
            spannableText.highlightText(text, freeText)
            textView.text = spannableText
        }
    }

    private fun SpannableString.highlightText(textContainer: String, boldText: String) {
        // The span covers the range from start up to, but not including, end. For the text "Get
        // Premium now" and the phrase "Premium", start is 4 and end is 11.
        val textStartIndex = textContainer.indexOf(boldText)
        val end = textStartIndex + boldText.length
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after the phrase would take on the
        // style, while text inserted before it would not.
        this.setSpan(
            ForegroundColorSpan(Color.WHITE),
            textStartIndex,
            end,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        this.setSpan(
            StyleSpan(Typeface.BOLD),
            textStartIndex,
            end,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With cancelling off, touches outside the dialog do not close it and Dialog's default
        // back handling does not cancel it. The overridden onBackPressed below dismisses
        // explicitly.
        isCancelable = false
        setStyle(STYLE_NORMAL, StyleRes.RateUsDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                // The presenter handles back the same way as a declined offer, before the dialog
                // is dismissed here.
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
        // A window feature must be requested before content is set, and the fragment sets the
        // inflated view as content later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        closeListener = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume rather than once, so the window setup is reapplied each time
        // the dialog returns to the foreground.
        dialog?.window?.applyImmersiveWindow()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The params are read, changed and assigned back, because the new size takes effect
            // when attributes is set.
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
        // attachToRoot is false because the DialogFragment places the returned view into the
        // dialog itself.
        return inflater.inflate(LayoutRes.dialog_low_price_3_32, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is attached after inflation, so its callbacks that look up views can find
        // them.
        presenter.attachView(this)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        view?.apply {
            findViewById<View>(IdRes.btn_skip)?.setOnClickListener { onSkipClicked(it) }
            findViewById<View>(IdRes.btn_buy)?.setOnClickListener { onBuyClicked(it) }
        }
    }

    /**
     * Skip bypasses the presenter and reports false straight to the close listener.
     */
    private fun onSkipClicked(view: View) {
        close(false)
    }

    /**
     * This only starts the purchase. The dialog stays open until the presenter calls close.
     */
    private fun onBuyClicked(view: View) {
        presenter.onBuyClicked()
    }

    override fun setOnDialogClosedListener(onDialogClosed: (Boolean) -> Unit) {
        closeListener = onDialogClosed
    }

    /**
     * Nothing happens if the view is not created yet or has already been destroyed.
     */
    override fun setButtonText(text: String) {
        view?.findViewById<Button>(IdRes.btn_buy)?.apply {
            this.text = text
        }
    }
}
