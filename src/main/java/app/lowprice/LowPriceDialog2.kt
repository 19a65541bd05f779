/*
 * Shows a full-screen, non-cancelable low-price offer dialog whose description highlights two tags
 * and whose buy button is driven by an injected presenter. onAttach injects the presenter, and
 * onViewCreated attaches this view to it and binds the text and buttons. Skip calls close(false),
 * while buy is handed to the presenter, which can answer through setButtonText or close. close
 * reports the result to the host's listener and then dismisses. Back press instead notifies the
 * presenter and dismisses without calling that listener.
 */
package app.lowprice

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dradario.realdrum2free.R
import app.onboarding.model.SubscriptionInfo
import app.storage.applyImmersiveWindow
import com.dradario.integration.DradarioApplication
import java.util.Locale
import javax.inject.Inject

class LowPriceDialog2 : DialogFragment(), OfferView, LowPriceDialog {

    /**
     * Set by injectDependencies in onAttach; being lateinit, reading it before that, or when
     * injection was skipped, throws.
     */
    @Inject lateinit var presenter: OfferPresenter
    /**
     * Only close invokes it, with false from skip or whatever result the presenter passes.
     */
    private var dialogClosedListener: ((offerShow: Boolean) -> Unit)? = null

    override fun setOnDialogClosedListener(onDialogClosed: (Boolean) -> Unit) {
        dialogClosedListener = onDialogClosed
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Outside touches cannot cancel the dialog, so it ends only through skip, close or the
        // back override below.
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.RateUsDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(requireContext(), theme) {
            // Reports a dismiss to the presenter and closes, but never calls dialogClosedListener.
            override fun onBackPressed() {
                presenter.onDismissClicked()
                dismiss()
                super.onBackPressed()
            }

            // The window is shown without focus and made focusable right after
            override fun show() {
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                super.show()
                window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        }
        // Must be requested before the dialog's content view is set, which DialogFragment does
        // after this returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        dialogClosedListener = null
    }

    override fun onStart() {
        super.onStart()

        val window: Window? = dialog?.window
        window?.let {
            val params: WindowManager.LayoutParams = window.attributes
            // Done in onStart because the dialog window exists by then; both sizes stretch the
            // dialog over the whole screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.let {
            // Runs on every resume, not only on the first show.
            it.window?.let { window -> window.applyImmersiveWindow() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_low_price_3_41, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attached first, so from here on the presenter may call setButtonText or close.
        presenter.attachView(this)

        bindDescriptionText()
        bindButtons()
    }

    private fun bindButtons() {
        view?.findViewById<View>(R.id.btn_skip)?.setOnClickListener(::onSkipClicked)
        view?.findViewById<View>(R.id.btn_buy)?.setOnClickListener(::onBuyClicked)
    }

    private fun bindDescriptionText() {
        val context = requireContext()
        val description: String = context.getString(R.string.low_price_dialog_3_41_product_info)
        val tagPremium = getString(R.string.low_price_dialog_3_41_premium)
        val tagFree = getString(R.string.low_price_dialog_3_41_free)
        // Without the view or the text view, nothing is highlighted and the method returns.
        val resource = view?.findViewById<TextView>(R.id.tv_text) ?: return

        resource.visibility = View.VISIBLE

        val ss = SpannableString(description)

        // Chinese takes the first occurrence of each tag, other locales the last. Only the
        // language is compared, so zh-CN also uses indexOf.
        val getIndexOf: String.(String) -> Int = when (resolveLocale(context).language) {
            Locale.CHINESE.language -> String::indexOf
            else -> String::lastIndexOf
        }
        // Each tag is searched in the whole description on its own. For example, with tagPremium
        // at 10 and 40, Chinese colours from 10, other languages from 40.
        highLight(ss, description, tagPremium, getIndexOf)
        highLight(ss, description, tagFree, getIndexOf)

        resource.text = ss

    }

    @Suppress("SameParameterValue")
    private fun highLight(
        ss: SpannableString,
        description: String,
        word: String,
        getIndexOf: String.(String) -> Int
    ) {
        // A missing tag leaves the text as it is. For example, a 4-character tag found at 12 gets
        // white bold spans from 12 to 16.
        val startIndex = description.getIndexOf(word).takeIf { it >= 0 } ?: return
        val endIndex = startIndex + word.length
        ss.setSpan(ForegroundColorSpan(Color.WHITE), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        ss.setSpan(StyleSpan(android.graphics.Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    }

    override fun close(result: Boolean) {
        // The listener runs before dismiss.
        dialogClosedListener?.invoke(result)
        dismiss()
    }

    /**
     * Product info is ignored here; only the buy button text is shown.
     */
    override fun showProductInfo(info: SubscriptionInfo) = Unit

    override fun setButtonText(text: String) {
        // Has no effect before onCreateView or after the view is gone.
        view?.findViewById<Button>(R.id.btn_buy)?.text = text
    }

    private fun onSkipClicked(view: View) = close(false)
    private fun onBuyClicked(view: View) = presenter.onBuyClicked()

    private fun injectDependencies() {
        requireContext().applicationContext.let { context ->
            val application = context as? DradarioApplication ?: return@let null
            application.integrationAppComponent?.viewInjectorBuilder()
        }?.build()?.injectLowPriceDialog2(this)
    }

    private fun resolveLocale(context: Context): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the configuration holds a locale list, and its first entry is the
            // primary one.
            context.resources.configuration.locales[0]
        } else {
            //Suppress deprecated usages because they used conditionally for lower API
            @Suppress("DEPRECATION") context.resources.configuration.locale
        }

}
