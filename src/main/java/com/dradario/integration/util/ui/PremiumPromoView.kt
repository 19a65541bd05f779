/*
 * Inflates a promo layout of title, period, price, discount, timer and background image, and
 * exposes setters that write directly into its child views by id. Each price setter stops and
 * hides its shimmer placeholder before setting the price text. The background is loaded through
 * Glide with LeftCropTransformation and a cross-fade. Because the layout is inflated in init, the
 * setters can be called in any order right after construction.
 */
package com.dradario.integration.util.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import app.onboarding3.LeftCropTransformation

class PremiumPromoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, LayoutRes.view_premium_promo, this)
    }

    fun setTitle(text: CharSequence) {
        findViewById<TextView>(IdRes.tv_title).text = text
    }

    /**
     * Writes the same text to both the active and the expired period labels.
     */
    fun setPeriodText(text: CharSequence) {
        findViewById<TextView>(IdRes.tv_subscription_period_active).text = text
        findViewById<TextView>(IdRes.tv_subscription_period_expired).text = text
    }

    fun setActiveSubscriptionInfo(price: CharSequence) = with(findViewById<ShimmerFrameLayout>(IdRes.shimmer_price_active)) {
        stopShimmer()
        visibility = View.GONE
        // The this@PremiumPromoView qualifier is needed because inside with the receiver is the
        // shimmer layout, whose findViewById would search only its own children.
        this@PremiumPromoView.findViewById<TextView>(IdRes.tv_subscription_price_active).text = price
        Unit
    }

    fun setExpiredSubscriptionInfo(price: CharSequence) = findViewById<ShimmerFrameLayout>(IdRes.shimmer_price_expired).run {
        stopShimmer()
        visibility = View.GONE
        // This is also qualified, so the price label is found anywhere in the promo layout and not
        // just under the shimmer.
        this@PremiumPromoView.findViewById<TextView>(IdRes.tv_subscription_price_expired).text = price
        Unit
    }

    fun setDiscountInfo(discountInfo: CharSequence) {
        findViewById<TextView>(IdRes.tv_subscription_discount).text = discountInfo
    }

    /**
     * The clicked view is passed in but ignored, and only the callback runs.
     */
    private fun invokeClickListener(onClick: () -> Unit, view: View) {
        onClick.invoke()
    }

    /**
     * Only the active-subscription block gets a click handler, and each call replaces the previous
     * one.
     */
    fun setActiveSubscriptionClickListener(onClick: () -> Unit) {
        findViewById<View>(IdRes.cl_subscription_active).setOnClickListener { view ->
            invokeClickListener(onClick, view)
        }
    }

    fun setTimerText(text: CharSequence) {
        findViewById<TextView>(IdRes.tv_timer_text).text = text
    }

    fun setImage(imageUri: Uri) {
        val view = findViewById<ImageView>(IdRes.iv_bg)
        // Glide.with(view) ties the request to the lifecycle of the view's host, and into(view)
        // cancels any earlier load into the same ImageView.
        Glide.with(view)
            .asDrawable()
            .apply(RequestOptions().transform(LeftCropTransformation()))
            .transition(DrawableTransitionOptions.withCrossFade())
            .load(imageUri)
            .into(view)
    }
}
