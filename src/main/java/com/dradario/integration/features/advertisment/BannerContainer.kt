/*
 * A frame layout that hosts a banner ad view, centered under an inflated close button, and passes
 * close clicks to one optional listener. Callers add the ad with addCenteredView and can stop
 * refresh on MaxAdView children. They can also toggle the background tint and whether the close
 * button shows.
 */
package com.dradario.integration.features.advertisment

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.dradario.realdrum2free.R.dimen as DimenRes
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import app.storage.dpToPx
import com.applovin.mediation.ads.MaxAdView

class BannerContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private var closeClickListener: CloseClickListener? = null

    interface CloseClickListener {
        fun onCloseClick()
    }

    companion object {

        val backgroundColor = Color.parseColor("#131422")
        private val visibleBackgroundColor = Color.parseColor("#67131422")

        /**
         * 50 dp converted to pixels for this context's density, also used as the view's minimum
         * height.
         */
        fun getMinHeight(context: Context) = context.dpToPx(50f).toInt()
    }

    init {
        inflate(context, LayoutRes.view_banner, this)
        findViewById<View>(IdRes.iv_close_banner).apply {
            setOnClickListener { view -> onCloseClicked(view) }
            // A raised z keeps the close icon drawn above ad views added later.
            z = 999f
        }
        minimumHeight = getMinHeight(context)

        // Because it is clickable and focusable, the container takes touches on its area instead
        // of passing them to views beneath.
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true

        // Full width, with the height taken from a dimension resource. If a parent adds this view
        // with explicit params, those replace these.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(DimenRes.adv_banner_height)
        )
    }

    fun addCenteredView(view: View) {

        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        (view.parent as? ViewGroup)?.removeView(view)
        addView(view, layoutParams)
    }

    fun stopAdRefresh() {
        // Checks direct children only, so nested ad views are not reached.
        children.forEach { view ->
            if (view is MaxAdView) {
                view.stopAutoRefresh()
            }
        }
    }

    fun setBackgroundVisible(visible: Boolean) {
        setBackgroundColor(if (visible) visibleBackgroundColor else Color.TRANSPARENT)
    }

    fun setClickListener(listener: CloseClickListener?) {
        closeClickListener = listener
    }

    fun setCloseVisible(isVisible: Boolean) {
        // INVISIBLE keeps the icon's layout space, so the banner does not shift.
        findViewById<View>(IdRes.iv_close_banner).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    private fun onCloseClicked(view: View) {
        closeClickListener?.onCloseClick()
    }
}
