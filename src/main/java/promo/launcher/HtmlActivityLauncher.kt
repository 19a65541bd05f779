/*
 * Opens HtmlActivity for the given promo, passing campaign id, HTML URL, load timeout and
 * orientation as extras; request code 91 lets the caller's onActivityResult tell this result apart
 * from the banner promo's 90.
 */
package promo.launcher

import android.app.Activity
import android.content.Intent
import app.promo10.HtmlPromo
import com.dradario.custompromos.promos.activities.HtmlActivity

fun Activity.startHtmlActivity(config: HtmlPromo, orientation: Int, relatedCampaignId: String) {
    val intent = Intent(this, HtmlActivity::class.java).apply {
        putExtra("campaignId", relatedCampaignId)
        putExtra("htmlUrl", config.creativeUrl)
        putExtra("timeoutSeconds", config.loadTimeoutSeconds)
        putExtra("orientation", orientation)
    }
    startActivityForResult(intent, 91)
}
