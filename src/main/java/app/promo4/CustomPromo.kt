/*
 * Fallback for custom campaigns that no interceptor took: showing only logs a warning naming the
 * campaign title and custom type, then reports failure to show.
 */
package app.promo4

import android.app.Activity
import app.logging.Logger
import app.promo10.CustomPromo as CustomPromoConfig

class CustomPromo(
        config: CustomPromoConfig,
        relatedCampaignId: String,
        private val logger: Logger
) : PromoBase<CustomPromoConfig>(config, relatedCampaignId) {

    override fun showInActivity(activity: Activity) {
        logger.logWarning("CustomPromo", "Custom campaign wasn't intercepted and failed to show. Campaign name: '${config.title}', "
                + "custom type: '${config.customId}'.")
        notifyFailed()
    }

}
