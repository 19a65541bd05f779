/*
 * Shows a special offer whose texts and price come from the injected presenter, and sends user
 * clicks back to it. After injection, onCreateView inflates fragment_special_offer and
 * onViewCreated wires the close and buy buttons. The presenter later calls showFeature with the
 * texts, and calls showPrice once a price is known, which replaces the shimmer placeholder. The
 * privacy and terms labels open their pages in FaqActivity.
 */
package com.dradario.integration.features.specialoffer

import android.graphics.Paint
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.BaseFragment
import base.Presenter
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.faq.FaqActivity
import com.dradario.realdrum2free.R
import javax.inject.Inject
import app.specialoffer.SpecialOfferActions as SpecialOfferPresenter
import specialoffer.SpecialOfferView

class SpecialOfferFragment : BaseFragment<SpecialOfferView>(), SpecialOfferView {

    @Inject lateinit var presenter: SpecialOfferPresenter

    private var enabled = true

    override fun providePresenter(): Presenter<SpecialOfferView> = presenter

    /**
     * If the application is not a DradarioApplication or any step yields null, nothing is injected
     * and the first use of presenter throws.
     */
    override fun injectDependencies() {
        (requireActivity().application as? DradarioApplication)
            ?.integrationAppComponent?.viewInjectorBuilder()?.build()
            ?.injectSpecialOfferFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(
            R.layout.fragment_special_offer,
            container,
            false
        )

    /**
     * requireView throws unless this runs between onCreateView and the view's destruction. OR-ing
     * UNDERLINE_TEXT_FLAG keeps any paint flags already set.
     */
    override fun showFeature(feature: SpecialOfferFeature) {
        requireView().findViewById<TextView>(R.id.tvSpecialOfferSwitch).text = feature.switchText
        requireView().findViewById<TextView>(R.id.bSpecialOffer).text = feature.buttonText

        requireView().findViewById<TextView>(R.id.tvSpecialOfferPolicy).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(::onPrivacyClick)
        }

        requireView().findViewById<TextView>(R.id.tvSpecialOfferTerms).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(::onTermsClick)
        }
    }

    /**
     * The price text is written first, then the shimmer is stopped and removed from the layout
     * with GONE.
     */
    override fun showPrice(price: String) {
        requireView().findViewById<TextView>(R.id.tvSpecialOfferPrice).text = price
        requireView().findViewById<ShimmerFrameLayout>(R.id.sflSpecialOffer).apply {
            stopShimmer()
            visibility = View.GONE
        }
    }

    /**
     * showLoading moves the navigator to the next screen, while resume only asks the presenter to
     * dismiss.
     */
    override fun showLoading() = navigator.nextScreen()

    override fun resume() = presenter.dismiss()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives the policy text link handling, in addition to the click listener set in
        // showFeature.
        view.findViewById<TextView>(R.id.tvSpecialOfferPolicy).movementMethod =
            LinkMovementMethod.getInstance()

        view.findViewById<View>(R.id.ibSpecialOfferClose).setOnClickListener(::onCloseClick)
        view.findViewById<View>(R.id.bSpecialOffer).setOnClickListener(::onBuyClick)
    }

    private fun onCloseClick(ignored: View) = presenter.dismiss()

    /**
     * The buy button calls presenter.onResume, and the close button calls presenter.dismiss.
     */
    private fun onBuyClick(ignored: View) = presenter.onResume()

    private fun openLink(link: String) = FaqActivity.start(requireContext(), link, false)

    private fun onPrivacyClick(ignored: View) = openLink("https://company.example/privacy-policy")

    private fun onTermsClick(ignored: View) = openLink("https://company.example/terms-of-service")

}
