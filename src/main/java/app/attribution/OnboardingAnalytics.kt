/*
 * Turns push handler callbacks into onboarding analytics events. Each event's params go through
 * buildParams, which puts in the purchase screen id when one is available, while onData forwards
 * attribution data unchanged.
 */
package app.attribution

import analytics2.AmplitudeAnalyst
import app.messaging.OnboardingPage
import app.onboarding3.PurchaseScreenIdManager
import app.push.PushHandler

class OnboardingAnalytics(
    private val analyst: AmplitudeAnalyst,
    private val purchaseScreenIdManager: PurchaseScreenIdManager
) : PushHandler {

    /**
     * The id pair comes first in mapOf, so a caller pair with the key purchase_screen_id would
     * replace it.
     */
    private fun buildParams(vararg params: Pair<String, String>): Map<String, String> =
        purchaseScreenIdManager.getPurchaseScreenId()
            ?.let { mapOf("purchase_screen_id" to it, *params) }
            ?: mapOf(*params)

    override fun onReady() {
        val params = buildParams("error_name" to "not enough time")
        analyst.logEvent("onboarding_boarding_4_custom_error", params)
    }

    override fun onMessage(data: Map<String, String>, onboardingId: String, trialType: OnboardingPage) {
        val source = data["campaign"].orEmpty()
        // Example: af_status "Organic", no campaign and an empty onboardingId give media_source
        // organic, campaign_name non-attribution and attribution false.
        val params = buildParams(
            "media_source" to data["af_status"].mapMediaSource(),
            "campaign_name" to source.ifEmpty { "non-attribution" },
            "attribution" to onboardingId.isNotEmpty().toString(),
            "ob_version" to trialType.displayId
        )
        analyst.logEvent("onboarding_boarding_4_custom", params)
    }

    /**
     * Case-insensitive: "Organic" maps to organic, any other present value maps to non-organic,
     * and a missing af_status maps to an empty string.
     */
    private fun String?.mapMediaSource(): String = when {
        isOrganic() -> "organic"
        this != null -> "non-organic"
        else -> ""
    }

    private fun String?.isOrganic() = equals("organic", true)

    override fun onData(data: Map<String, String>) {
        analyst.logEvent("appsflyer_parameters", data)
    }
}
