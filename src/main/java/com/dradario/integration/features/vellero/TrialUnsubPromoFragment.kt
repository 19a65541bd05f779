/*
 * Promo screen that colors its discount texts with a gradient, pulses the buy button and shows a
 * shimmer until a price string arrives. onViewCreated styles the discount views and starts the
 * shimmer, then binds the buy button to presenter.onStart. The injected presenter drives the rest:
 * showFeature sets the button label, and showError fills the text under the button and hides the
 * shimmer. showPromo and resume both move the navigator to the next screen. Each view lookup goes
 * through view?, so a call made without a view does nothing.
 */
package com.dradario.integration.features.vellero

import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import base.BaseFragment
import base.Presenter
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.vellero.feature.TrialUnsubPromoFeature
import ui.effects.playPulse
import com.dradario.realdrum2free.R
import javax.inject.Inject
import vellero.TrialUnsubPromoPresenter
import vellero.TrialUnsubPromoView

class TrialUnsubPromoFragment : BaseFragment<TrialUnsubPromoView>(), TrialUnsubPromoView {

    @Inject lateinit var presenter: TrialUnsubPromoPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_trial_unsub_promo,
        container,
        false
    )

    override fun injectDependencies() {
        (requireActivity().application as? DradarioApplication)
            ?.integrationAppComponent?.viewInjectorBuilder()?.build()
            ?.injectTrialUnsubPromoFragment(this)
    }

    override fun providePresenter(): Presenter<TrialUnsubPromoView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // updateDiscount runs before setupBuyButton, and both read the view, which exists by this
        // point.
        updateDiscount()
        setupBuyButton()
    }

    private fun setupBuyButton() {
        view?.findViewById<View?>(R.id.btn_buy)?.setOnClickListener(::onBuyClick)
    }

    private fun onBuyClick(view: View) {
        presenter.onStart()
    }

    private fun updateDiscount() {
        // If either discount text is missing, the method returns here, so no gradient, shimmer or
        // pulse is applied.
        val discountText1 = view?.findViewById<TextView?>(R.id.tv_discount_percent) ?: return
        val discountText2 = view?.findViewById<TextView?>(R.id.tv_discount_text) ?: return

        applyGradient(discountText1)
        applyGradient(discountText2)
        showPriceShimmer()

        // The pulse starts only after both discount texts were found above.
        view?.findViewById<View?>(R.id.btn_buy)?.let(View::playPulse)
    }

    /**
     * The solid start color is set first; once the shader is on the paint, the text is filled from
     * the gradient instead. Example: text measuring 120 px at a 48 px size gets a gradient from
     * (0,0) to (120,48), orangered to supernova, and CLAMP holds the end colors past that. The
     * width is measured once, so later text changes keep the old span.
     */
    private fun applyGradient(textView: TextView) {
        val startColor = ContextCompat.getColor(requireContext(), R.color.orangered)
        textView.setTextColor(startColor)

        // Gradient spans the measured width of the current text
        val frac = textView.paint.measureText(textView.text.toString())
        val shader = LinearGradient(
            0f,
            0f,
            frac,
            textView.textSize,
            intArrayOf(
                ContextCompat.getColor(requireContext(), R.color.orangered),
                ContextCompat.getColor(requireContext(), R.color.supernova)
            ),
            null,
            Shader.TileMode.CLAMP
        )
        textView.paint.shader = shader
    }

    override fun showError(price: String) {
        // An empty string leaves the shimmer running and the text hidden; only a non-empty string
        // is shown.
        if (price.isNotEmpty()) {
            view?.findViewById<TextView?>(R.id.tv_under_button_text)?.text = price
            hidePriceShimmer()
        }
    }

    /**
     * The price text is set to INVISIBLE rather than GONE, so it keeps its space while the shimmer
     * covers it, and hidePriceShimmer reverses each step.
     */
    private fun showPriceShimmer() {
        view?.findViewById<View?>(R.id.tv_under_button_text)?.visibility = View.INVISIBLE
        view?.findViewById<View?>(R.id.shimmer_price)?.visibility = View.VISIBLE
        view?.findViewById<ShimmerFrameLayout?>(R.id.shimmer_price)?.startShimmer()
    }

    private fun hidePriceShimmer() {
        view?.findViewById<View?>(R.id.tv_under_button_text)?.visibility = View.VISIBLE
        view?.findViewById<View?>(R.id.shimmer_price)?.visibility = View.INVISIBLE
        view?.findViewById<ShimmerFrameLayout?>(R.id.shimmer_price)?.stopShimmer()
    }

    override fun showFeature(feature: TrialUnsubPromoFeature) {
        view?.findViewById<Button?>(R.id.btn_buy)?.text = feature.buttonText
    }

    override fun showPromo() {
        navigator.nextScreen()
    }

    override fun resume() {
        navigator.nextScreen()
    }
}
