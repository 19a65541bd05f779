/*
 * Shows the unsubscribed offer screen and applies what the injected UnsubscribedOfferPresenter
 * sends it: the price text, and the feature's button and HTML policy text. The presenter reaches
 * this screen through the UnsubscribedOfferView methods, and providePresenter hands the same
 * injected instance to BaseFragment. The close button and hideOffer both move on through
 * navigator.nextScreen, while the purchase button passes control back to presenter.close().
 * onResume and onPause work as a pair: they hide or show the activity's banner container, and they
 * start or pause the CountdownTimerView so it keeps its remaining time while the screen is away.
 */
package com.dradario.integration.features.unsubscribed

import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import base.BaseFragment
import base.Presenter
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.unsubscribed.view.CountdownTimerView
import mediator.AdsMediatorContract as PageView
import com.dradario.realdrum2free.R.color as ColorRes
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import javax.inject.Inject
import offers.UnsubscribedOfferPresenter
import offers.UnsubscribedOfferView

class UnsubscribedOfferFragment : BaseFragment<UnsubscribedOfferView>(), UnsubscribedOfferView {

    @Inject
    lateinit var presenter: UnsubscribedOfferPresenter

    /**
     * When false, onResume leaves the countdown view stopped.
     */
    private var countdownEnabled = true

    /**
     * The gradient runs from x 0 to the measured width of the text at call time, so text set later
     * keeps the old span; CLAMP paints anything past that width in the end colour.
     */
    private fun applyGradient(rootView: View, textId: Int) {
        val textView = rootView.findViewById<TextView>(textId)
        textView.paint.shader =
                LinearGradient(
                        0f,
                        0f,
                        textView.paint.measureText(textView.text.toString()),
                        0f,
                        ContextCompat.getColor(
                                requireContext(),
                                ColorRes.unsubscribed_offer_text_gradient_start
                        ),
                        ContextCompat.getColor(
                                requireContext(),
                                ColorRes.unsubscribed_offer_text_gradient_end
                        ),
                        Shader.TileMode.CLAMP
                )
    }

    override fun injectDependencies() {
        (requireActivity().application as? DradarioApplication)?.integrationAppComponent?.viewInjectorBuilder()
                ?.build()?.injectUnsubscribedOfferFragment(this)
    }

    /**
     * Once a price arrives, the shimmer placeholder is stopped and removed from layout.
     */
    override fun showOffer(price: String) {
        requireView().findViewById<TextView>(IdRes.tvUnsubscribedOfferTrialAndPrice).text = price
        requireView().findViewById<ShimmerFrameLayout>(IdRes.sflUnsubscribedOffer).apply {
            stopShimmer()
            isGone = true
        }
    }

    /**
     * The policy is parsed as HTML, with the mode flag on API 24 and up and the deprecated
     * overload below it; links in it are clickable only because onViewCreated set
     * LinkMovementMethod.
     */
    override fun showFeature(feature: UnsubscribedOfferFeature) {
        requireView().findViewById<Button>(IdRes.bUnsubscribedOffer).text = feature.buttonText
        requireView().findViewById<TextView>(IdRes.tvUnsubscribedOfferPolicy).text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(feature.policyText, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(feature.policyText)
                }
    }

    override fun providePresenter(): Presenter<UnsubscribedOfferView> {
        return presenter
    }

    /**
     * Leaving the offer always means going to the next screen.
     */
    override fun hideOffer() {
        navigator.nextScreen()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                LayoutRes.fragment_unsubscribed_offer,
                container,
                false
        )
    }

    /**
     * This hook does not redisplay the offer; it leaves through hideOffer.
     */
    override fun resume() {
        hideOffer()
    }

    /**
     * Shows the banner container again and stores the countdown's remaining time.
     */
    override fun onPause() {
        super.onPause()
        bannerContainerView?.isGone = false
        requireView().findViewById<CountdownTimerView>(IdRes.ctvUnsubscribedOffer).pause()
    }

    /**
     * isInvisible hides the banner but keeps its layout space, unlike the isGone used in onPause.
     */
    override fun onResume() {
        super.onResume()
        bannerContainerView?.isInvisible = true
        if (countdownEnabled) requireView().findViewById<CountdownTimerView>(IdRes.ctvUnsubscribedOffer).start()
    }

    /**
     * The gradients are sized from the text the layout inflates with.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyGradient(view, IdRes.tvUnsubscribedOfferDiscount)
        applyGradient(view, IdRes.tvUnsubscribedOfferDescription)
        view.findViewById<TextView>(IdRes.tvUnsubscribedOfferPolicy).movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<View>(IdRes.ibUnsubscribedOfferClose).setOnClickListener(::onCloseClicked)
        view.findViewById<View>(IdRes.bUnsubscribedOffer).setOnClickListener(::onPurchaseClicked)
    }

    /**
     * Null when the host activity is not a PageView, in which case the banner toggles in onPause
     * and onResume do nothing.
     */
    private val bannerContainerView: View?
        get() = (activity as? PageView)?.bannerContainer

    private fun onCloseClicked(view: View) {
        hideOffer()
    }

    /**
     * The purchase button does not navigate itself; the presenter decides what follows.
     */
    private fun onPurchaseClicked(view: View) {
        presenter.close()
    }

}
