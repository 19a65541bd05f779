/*
 * Activity promo that launches the HTML promo screen with its config, the orientation mapped for
 * the host activity and the campaign id. Its angle, 91, is the request code the base class matches
 * results against.
 */
package app.promo4

import android.app.Activity
import app.android.mapOrientation
import app.promo10.HtmlPromo
import promo.launcher.startHtmlActivity
import orientation.PromoOrientationProvider

class LandscapePromo(
        config: HtmlPromo,
        private val orientation: PromoOrientationProvider,
        relatedCampaignId: String
) : ActivityPromo<HtmlPromo>(config, relatedCampaignId) {

    override val angle: Int
        get() = 91

    override fun showInActivity(activity: Activity) {
        activity.startHtmlActivity(
                config = config,
                orientation = activity.mapOrientation(orientation),
                relatedCampaignId = relatedCampaignId
        )
    }

}
