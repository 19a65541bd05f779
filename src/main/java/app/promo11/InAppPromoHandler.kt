/*
 * Handles the "in_app_promo" entry by opening the premium promo screen, or by closing the promo
 * flow when that is not possible. The activity is held weakly and must implement
 * ActivityResultSource; if it is gone or does not implement it, the flow closes at once. Launches
 * for the OnLaunch event are also skipped while the integration session count is at most 1. Before
 * launching, a result listener is registered. It closes the flow on results with request code 617
 * and unregisters itself after the first result of any code.
 */
package app.promo11

import android.app.Activity
import android.content.Intent
import app.activity.ActivityResultSource
import app.config.AnalyticsEvent
import interceptor.PromoInterceptor
import di.IntegrationPreferences
import app.promo.PromoHandler
import app.promo10.CustomPromo
import com.dradario.promo.newsubscription.PremiumPromoActivity
import java.lang.ref.WeakReference
import kotlinx.serialization.json.JsonPrimitive

class InAppPromoHandler(
    activity: Activity,
    private val preferences: IntegrationPreferences
) : PromoHandler {

    private val activityRef = WeakReference(activity)

    private var flowController: PromoInterceptor.PromoFlowController? = null

    override val promoId: String get() = "in_app_promo"

    override fun handlePromo(
        promoConfig: CustomPromo,
        flowController: PromoInterceptor.PromoFlowController
    ) {
        this.flowController = flowController
        val activity = activityRef.get()
        if (activity == null || activity !is ActivityResultSource) {
            flowController.close()
            return
        }

        val crossPromoNeeded = isCrossPromoNeeded(promoConfig)
        val purchaseSource = getPurchaseSource(promoConfig)

        // A missing event_name compares as false, so the session-count check below applies only to
        // OnLaunch events.
        val onLaunchAnalyticsMessage = promoConfig.extras["event_name"].equals(AnalyticsEvent.OnLaunch.name, ignoreCase = true)
        if (preferences.integrationSessionCount <= 1 && onLaunchAnalyticsMessage) {
            flowController.close()

            return
        }

        activity.addActivityResultListener(InAppPromoResultListener(flowController, activity))
        PremiumPromoActivity.launch(
            activity = activity,
            needShowCrossPromo = crossPromoNeeded,
            source = purchaseSource
        )
    }

    private fun isCrossPromoNeeded(promoConfig: CustomPromo): Boolean =
        promoConfig.customData["needShowLanviTec"]?.toString().toBoolean()

    private fun getPurchaseSource(promoConfig: CustomPromo): String =
        (promoConfig.customData["purchaseSource"] as? JsonPrimitive)?.content ?: ""

    private class InAppPromoResultListener(
        private val flowController: PromoInterceptor.PromoFlowController,
        activity: Activity
    ) : ActivityResultSource.ActivityResultListener {

        private val activity: Activity = activity

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            if (617 == requestCode) {
                flowController.close()
            }
            (activity as ActivityResultSource).removeActivityResultListener(this)

            // Returning true reports the result as handled for every request code, not only 617.
            return true
        }
    }
}
