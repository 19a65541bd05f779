/*
 * Extends the drawer toggle so the banner fades out as the drawer opens and is hidden once the
 * drawer is fully open. When the drawer next moves back from fully open, a banner event is tracked
 * with bannerSource.
 */
package ui.effects

import android.app.Activity
import android.view.View
import ads2.AdType
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import mediator.AdsMediatorContract as PageView

class BannerDrawerToggle(
    activity: Activity,
    drawer: DrawerLayout,
    toolbar: Toolbar,
    @StringRes openDrawerContentDescRes: Int,
    @StringRes closeDrawerContentDescRes: Int,
    private val advtHolder: PageView,
    private val bannerSource: String
) : ActionBarDrawerToggle(
    activity,
    drawer,
    toolbar,
    openDrawerContentDescRes,
    closeDrawerContentDescRes
) {

    private var bannerShown = false

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        super.onDrawerSlide(drawerView, slideOffset)
        // Inverse of the slide: offset 0.25 gives alpha 0.75, and fully open gives 0.
        advtHolder.bannerContainer.alpha = 1f - slideOffset
        if (slideOffset == 1f) {
            advtHolder.hideBanner()
            // Marks that hideBanner ran, so the else branch tracks the event only once per full
            // opening, not on every slide frame.
            bannerShown = true
        } else if (bannerShown) {
            advtHolder.trackEvent(AdType.BANNER, bannerSource)
            bannerShown = false
        }
    }
}
