/*
 * Defines the type-specific ad events, each subclass fixing its event name and building its params
 * map once at construction. Fail events carry a fail_reason and show and start events a placement.
 * The request event carries the ad type and loading source. The impression event carries the
 * network, the unit id and the resolved source. AdEventTracker and ImpressionListener choose among
 * these subclasses by ad type and callback.
 */
package ads.events

import ads2.BaseAd
import adtracking.AdNetworkNames
import app.analytics.names.AnalyticsEventName

sealed class UnifiedAdEvent(
    override val eventName: String,
    override val params: Map<String, String>?
) : AnalyticsEvent {

    override fun toString() = "UnifiedAdEvent(eventName='$eventName', params='$params')"

    /**
     * Params are read from the ad when the event is built, so later changes to its loading source
     * are not reflected in this event.
     */
    class AdRequestEvent(advt: BaseAd) : UnifiedAdEvent(
        eventName = AD_REQUEST_EVENT,
        params = mapOf(
            K_AD_TYPE to advt.type.getTypeName(),
            K_SOURCE to advt.getLoadingSource().asString()
        )
    )

    class BannerFailEvent(failureReason: String) : UnifiedAdEvent(
        eventName = AD_BANNER_FAIL_EVENT,
        params = mapOf(K_FAIL_REASON to failureReason)
    )

    class InterstitialFailEvent(failureReason: String) : UnifiedAdEvent(
        eventName = AD_INTERSTITIAL_FAIL_EVENT,
        params = mapOf(K_FAIL_REASON to failureReason)
    )

    class RewardedFailEvent(failureReason: String) : UnifiedAdEvent(
        eventName = AD_REWARDED_FAIL_EVENT,
        params = mapOf(K_FAIL_REASON to failureReason)
    )

    class BannerShowEvent(placement: String) : UnifiedAdEvent(
        eventName = AD_BANNER_SHOW_EVENT,
        params = mapOf(K_PLACEMENT to placement)
    )

    class InterstitialShowEvent(placement: String) : UnifiedAdEvent(
        eventName = AD_INTERSTITIAL_SHOW_EVENT,
        params = mapOf(K_PLACEMENT to placement)
    )

    class RewardedShowEvent(placement: String) : UnifiedAdEvent(
        eventName = AD_REWARDED_SHOW_EVENT,
        params = mapOf(K_PLACEMENT to placement)
    )

    class InterstitialStartEvent(placement: String) : UnifiedAdEvent(
        eventName = AD_INTERSTITIAL_START_EVENT,
        params = mapOf(K_PLACEMENT to placement)
    )

    class RewardedStartEvent(placement: String) : UnifiedAdEvent(
        eventName = AD_REWARDED_START_EVENT,
        params = mapOf(K_PLACEMENT to placement)
    )

    /**
     * The event name varies with the impression count instead of being a fixed constant. The
     * network name is looked up from getAdUnitId(), and the source uses resolvedLoadingSource,
     * where the request event uses getLoadingSource().
     */
    class ImpressionEvent(
        advt: BaseAd,
        impressionsCount: Int
    ) : UnifiedAdEvent(
        eventName = AnalyticsEventName.getAdImpressionEventName(impressionsCount),
        params = mapOf(
            K_NETWORK to AdNetworkNames.networkName(advt.getAdUnitId()),
            K_UNIT_ID to advt.adId,
            K_SOURCE to advt.resolvedLoadingSource.asString()
        )
    )

    /**
     * These names and keys are the exact strings the analytics sink receives, so changing one
     * changes what gets reported.
     */
    companion object {
        private const val AD_REQUEST_EVENT = "ad_request"
        private const val AD_BANNER_FAIL_EVENT = "ad_banner_fail"
        private const val AD_REWARDED_FAIL_EVENT = "ad_rewarded_fail"
        private const val AD_INTERSTITIAL_FAIL_EVENT = "ad_interstitial_fail"
        private const val AD_BANNER_SHOW_EVENT = "ad_banner_show"
        private const val AD_REWARDED_SHOW_EVENT = "ad_rewarded_show"
        private const val AD_INTERSTITIAL_SHOW_EVENT = "ad_interstitial_show"
        private const val AD_REWARDED_START_EVENT = "ad_rewarded_start"
        private const val AD_INTERSTITIAL_START_EVENT = "ad_interstitial_start"

        private const val K_AD_TYPE = "ad_type"
        private const val K_FAIL_REASON = "fail_reason"
        private const val K_PLACEMENT = "placement"
        private const val K_SOURCE = "source"
        private const val K_NETWORK = "ad_network"
        private const val K_UNIT_ID = "ad_unit_id"
    }
}
