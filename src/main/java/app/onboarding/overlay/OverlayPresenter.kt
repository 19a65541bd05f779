package app.onboarding.overlay

import androidx.viewpager.widget.ViewPager

/**
 * An overlay drawn over the onboarding pager; it follows the pager's page changes. Only
 * onPageSelected matters to overlays, the other callbacks do nothing by default.
 */
interface OverlayPresenter : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
