/*
 * Custom card view that shows a subscription title, price and buy button on a tinted background.
 * On construction it inflates the card layout into itself and reads the title, price, color and
 * text sizes from XML attributes. It then applies them through the same public setters that
 * callers use later. The other setters recolor the button, special offer label and border
 * drawables in place, and setSpecialOfferMode switches the card to its offer look.
 */
package com.dradario.subscriptions.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.dradario.realdrum2free.R
import kotlinx.android.synthetic.main.view_subscription_card.view.*
import kotlin.jvm.JvmOverloads

class SubscriptionCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defaultStyle: Int = 0
) : ConstraintLayout(context, attrs, defaultStyle) {

    init {
        View.inflate(context, R.layout.view_subscription_card, this)

        // Text sizes default to -1, meaning not set, and the color defaults to white.
        context.obtainStyledAttributes(attrs, R.styleable.SubscriptionCardView, defaultStyle, 0)
            .apply {
                val title = getString(R.styleable.SubscriptionCardView_sc_title)
                val price = getString(R.styleable.SubscriptionCardView_sc_price)
                val color = getColor(R.styleable.SubscriptionCardView_sc_color, Color.WHITE)
                val titleTextSize = getDimensionPixelSize(
                    R.styleable.SubscriptionCardView_sc_titleTextSize, -1
                )
                val priceTextSize = getDimensionPixelSize(
                    R.styleable.SubscriptionCardView_sc_priceTextSize, -1
                )

                // The values are already copied into locals, so the array can be recycled before
                // they are applied.
                recycle()

                setTitleTextSize(titleTextSize)
                setPriceTextSize(priceTextSize)

                // This background is tinted later by setColor through its background tint list.
                setBackgroundResource(R.drawable.ic_subscription_card_bg)
                // Clipping is turned off for the outline, children and padding so content can draw
                // past the card bounds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    clipToOutline = false
                }
                clipChildren = false
                clipToPadding = false

                this@SubscriptionCardView.setTitle(title)
                this@SubscriptionCardView.setPrice(price)
                this@SubscriptionCardView.setColor(color)
            }
    }

    fun setTitleTextSize(size: Int) {
        // -1 keeps the text size from the inflated layout; any other value is treated as pixels.
        if (size != -1) tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun setPriceTextSize(size: Int) {
        if (size != -1) tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun setTitle(title: String?) {
        tv_title.text = title
    }

    fun setPrice(price: String?) {
        tv_price.text = price
    }

    fun setColor(color: Int) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
    }

    /**
     * Recolors only when the button background is a GradientDrawable; any other background is left
     * as is.
     */
    fun setBtnColor(color: Int) {
        (tv_get.background as? GradientDrawable)?.setColor(color)
    }

    fun setBtnTitle(title: String) {
        tv_get.text = title
    }

    fun setSpecialOffer(specialOffer: String?) {
        tv_special_offer.text = specialOffer
        // A null or blank text hides the label; this method never makes it visible again.
        if (specialOffer.isNullOrBlank()) {
            tv_special_offer.visibility = View.GONE
        }
    }

    /**
     * Like setBtnColor, this has no effect unless the label background is a GradientDrawable.
     */
    fun setSpecialOfferColor(color: Int) {
        (tv_special_offer.background as? GradientDrawable)?.setColor(color)
    }

    /**
     * Hides the price and shows the crown, the special offer label and the group, whatever the
     * argument.
     */
    fun setSpecialOfferMode(specialOfferMode: Boolean) {
        tv_price.visibility = View.GONE
        iv_crown.visibility = View.VISIBLE
        tv_special_offer.visibility = View.VISIBLE
        group.visibility = View.VISIBLE
    }

    fun setBordersEnabled(color: Int, enabled: Boolean) {
        val widthPixels: Int = context.resources
            .getDimensionPixelSize(R.dimen.subscription_card_border_size)

        // Returns without change if the borders view has no GradientDrawable background. Turning
        // borders off draws a zero-width stroke.
        with(borders.background as? GradientDrawable ?: return) {
            when (enabled) {
                true -> setStroke(widthPixels, color)
                else -> setStroke(0, 0)
            }
        }
    }

    private companion object
}
