/*
 * Opens BannerActivity for the given promo, passing campaign id, image URL, load timeout and
 * orientation as extras; request code 90 lets the caller's onActivityResult tell this result apart
 * from the HTML promo's 91.
 */
package promo.launcher

import android.app.Activity
import android.content.Intent
import app.promo10.BannerPromo
import com.dradario.custompromos.promos.activities.BannerActivity

fun Activity.startBannerActivity(config: BannerPromo, orientation: Int, relatedCampaignId: String) {
    val intent = Intent(this, BannerActivity::class.java).apply {
        putExtra("campaignId", relatedCampaignId)
        putExtra("imageUrl", config.creativeUrl)
        putExtra("timeoutSeconds", config.loadTimeoutSeconds)
        putExtra("orientation", orientation)
    }
    startActivityForResult(intent, 90)
}
