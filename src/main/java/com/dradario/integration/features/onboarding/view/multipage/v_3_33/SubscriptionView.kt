/*
 * A selectable subscription card: a ConstraintLayout that inflates its own layout and implements
 * Checkable so a host can mark one plan as chosen. The checked state lives in one flag, and each
 * change to it goes through setChecked, which swaps the background of the bg child between two
 * drawables loaded at construction. Until data arrives the card shows a shimmer placeholder.
 * setSubscriptionInfo hides and stops the shimmer, reveals the subtitle, price and caption rows,
 * and fills all four texts.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_33

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.feature.DrawableIds
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.facebook.shimmer.ShimmerFrameLayout
import onboarding4.SubscriptionViewData

class SubscriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {

    private var checked: Boolean = false

    /**
     * Both drawables are fetched once per view, so setChecked only reassigns a reference and never
     * reloads a resource.
     */
    private val checkedBackground = ContextCompat.getDrawable(context, DrawableIds.bg_view_subscription_checked)
    private val uncheckedBackground = ContextCompat.getDrawable(context, DrawableIds.bg_view_subscription_not_checked)

    init {
        ViewGroup.inflate(context, LayoutRes.view_subscription, this)
    }

    override fun setChecked(value: Boolean) {
        checked = value
        findViewById<View>(IdRes.bg).background = if (checked) checkedBackground else uncheckedBackground
    }

    fun setSubscriptionInfo(info: SubscriptionViewData) {
        // The shimmer is hidden before the real rows are shown so the placeholder and the data
        // never appear together.
        findViewById<View>(IdRes.shimmer_layout).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(IdRes.shimmer_layout).stopShimmer()
        findViewById<View>(IdRes.tv_subtitle).visibility = View.VISIBLE
        findViewById<View>(IdRes.tv_price).visibility = View.VISIBLE
        findViewById<View>(IdRes.tv_caption).visibility = View.VISIBLE

        findViewById<TextView>(IdRes.tv_title).text = info.title
        findViewById<TextView>(IdRes.tv_subtitle).text = info.subtitle
        findViewById<TextView>(IdRes.tv_price).text = info.price
        findViewById<TextView>(IdRes.tv_caption).text = info.caption
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() {
        checked = !checked
        // Routing through setChecked keeps the background in step with the flag; for example,
        // false flips to true and bg gets checkedBackground.
        setChecked(checked)
    }
}
