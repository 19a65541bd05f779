/*
 * Shows a discount offer over a full-screen background, with the old price struck through next to
 * the new one. Injection fills presenter, which BaseFragment receives through providePresenter.
 * Views are wired in onViewCreated, and the presenter then drives the screen through showOffer,
 * showPrices and hideOffer. Prices stay behind a shimmer placeholder until showPrices arrives.
 * Both the close icon and resume() call presenter.onBackPressed, while the buy button calls
 * presenter.dismiss.
 */
package com.dradario.integration.features.selrovex.discount.view

import app.discount.DiscountOfferPresenter
import app.discount.DiscountOfferView
import app.feature.DrawableIds
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.string as StringRes
import app.billing.BillingProduct
import app.storage.applyImmersiveWindow
import base.BaseFragment
import base.Presenter
import lifecycle.Screen2 as Screen
import lifecycle.ScreenNavigator
import ui.effects.playPulse

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.selrovex.discount.base.DiscountOfferFeature

import javax.inject.Inject

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

class DiscountOfferFragment : BaseFragment<DiscountOfferView>(), DiscountOfferView {

    @Inject
    lateinit var presenter: DiscountOfferPresenter

    override fun providePresenter(): Presenter<DiscountOfferView> = presenter

    /**
     * The cast is unchecked, so an application of any other class throws ClassCastException here.
     */
    override fun injectDependencies() {
        (requireActivity().application as DradarioApplication).integrationAppComponent
            .viewInjectorBuilder()
            .build()
            .injectDiscountOfferFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.fragment_discount_offer, container, false)
    }

    /**
     * view is non-null here because onCreateView has already returned, so the view?.… lookups in
     * both helpers reach the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        view?.findViewById<View>(IdRes.iv_cross)?.setOnClickListener { presenter.onBackPressed() }
        view?.findViewById<View>(IdRes.btn_buy)?.setOnClickListener { presenter.dismiss() }
    }

    override fun resume() {
        presenter.onBackPressed()
    }

    /**
     * This runs on every resume rather than once, so immersive mode is applied again each time the
     * fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        activity?.window?.applyImmersiveWindow()
    }

    override fun hideOffer() {
        // Leaving the offer always goes to the song list, whatever screen came before.
        navigator.nextScreen(Screen.SONG_LIST)
    }

    override fun showOffer(feature: DiscountOfferFeature) {
        view?.findViewById<TextView>(IdRes.tv_percents)?.text = feature.discount
        view?.findViewById<TextView>(IdRes.btn_buy)?.text = feature.buttonText
    }

    /**
     * Hides and stops the shimmer placeholder before revealing the price container, then fills in
     * both prices.
     */
    override fun showPrices(expired: BillingProduct, new: BillingProduct, period: String) {
        view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_price)?.visibility = View.GONE
        view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_price)?.stopShimmer()
        view?.findViewById<View>(IdRes.price_container)?.visibility = View.VISIBLE
        showPrices2(expired, new, period)
    }

    private fun setupViews() {
        // If any of the three views is missing, the method returns early and none of the steps
        // below run.
        val tvExpiredPrice = view?.findViewById<TextView>(IdRes.tv_expired_price) ?: return
        val ivBackground = view?.findViewById<ImageView>(IdRes.iv_bg) ?: return
        val btnBuy = view?.findViewById<Button>(IdRes.btn_buy) ?: return

        // OR-ing the flag adds the strike-through while keeping the TextView's other paint flags.
        tvExpiredPrice.paintFlags = tvExpiredPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        Glide.with(ivBackground)
            .asDrawable()
            .apply(RequestOptions().transform(CenterCrop()))
            .transition(DrawableTransitionOptions.withCrossFade())
            .load(DrawableIds.bg_discount_offer)
            .into(ivBackground)

        btnBuy.playPulse()
    }

    /**
     * The old price is shown as-is. The new price goes through the discount_offer_new_price
     * string, with the price and the period as its two format arguments.
     */
    private fun showPrices2(expired: BillingProduct, newProduct: BillingProduct, period: String) {
        view?.findViewById<TextView>(IdRes.tv_expired_price)?.text = expired.price
        view?.findViewById<TextView>(IdRes.tv_new_price)?.apply {
            text = getString(
                StringRes.discount_offer_new_price,
                newProduct.price,
                period
            )
        }
    }
}
