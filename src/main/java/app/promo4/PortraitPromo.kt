/*
 * Activity promo that shows a banner screen; its results are matched under request code 90.
 */
package app.promo4

import android.app.Activity
import app.android.mapOrientation
import app.promo10.BannerPromo
import promo.launcher.startBannerActivity
import orientation.PromoOrientationProvider

open class PortraitPromo(
        config: BannerPromo,
        private val orientation: PromoOrientationProvider,
        relatedCampaignId: String
) : ActivityPromo<BannerPromo>(config, relatedCampaignId) {

    override val angle: Int
        get() = 90

    override fun showInActivity(activity: Activity) {
        // Registering the base result listener before launching ensures it is in place when the
        // banner activity returns its result.
        super.showInActivity(activity)
        activity.startBannerActivity(
                config = config,
                orientation = activity.mapOrientation(orientation),
                relatedCampaignId = relatedCampaignId
        )
    }

}
