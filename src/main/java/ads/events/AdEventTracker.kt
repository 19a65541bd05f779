/*
 * Turns ad lifecycle callbacks into analytics events and hands each one to the injected
 * EventLogger. Every override calls the AdListener super method first. It then builds a generic
 * CommonAdEvent, a type-specific UnifiedAdEvent, or both. All events go through dispatch, which
 * passes on only the event name and params. Load, click and close give only generic events, and
 * request and start give only type-specific ones. Opens and show failures give both, and load
 * failures give the type-specific event only for some errors.
 */
package ads.events

import ads.events.CommonAdEvent.AdEventType
import ads.events.CommonAdEvent.AdEventType.CLICKED
import ads.events.CommonAdEvent.AdEventType.CLOSED
import ads.events.CommonAdEvent.AdEventType.FAILED_TO_LOAD
import ads.events.CommonAdEvent.AdEventType.FAILED_TO_SHOW
import ads.events.CommonAdEvent.AdEventType.LOADED
import ads.events.CommonAdEvent.AdEventType.OPENED
import ads.events.UnifiedAdEvent.AdRequestEvent
import ads.events.UnifiedAdEvent.BannerFailEvent
import ads.events.UnifiedAdEvent.BannerShowEvent
import ads.events.UnifiedAdEvent.InterstitialFailEvent
import ads.events.UnifiedAdEvent.InterstitialShowEvent
import ads.events.UnifiedAdEvent.InterstitialStartEvent
import ads.events.UnifiedAdEvent.RewardedFailEvent
import ads.events.UnifiedAdEvent.RewardedShowEvent
import ads.events.UnifiedAdEvent.RewardedStartEvent
import ads2.AdError
import ads2.AdErrorType
import ads2.AdListener
import ads2.AdType.BANNER
import ads2.AdType.INTERSTITIAL
import ads2.AdType.REWARDED_VIDEO
import ads2.BaseAd

class AdEventTracker(private val advtLogger: EventLogger) : AdListener() {

    override fun onClicked(advt: BaseAd) {
        super.onClicked(advt)
        trackCommonEvent(advt, CLICKED, null)
    }

    override fun onClosed(advt: BaseAd) {
        super.onClosed(advt)
        trackCommonEvent(advt, CLOSED, null)
    }

    override fun onFailedToLoad(advt: BaseAd, error: AdError) {
        super.onFailedToLoad(advt, error)
        trackCommonEvent(advt, FAILED_TO_LOAD, error)
        // The type-specific fail event is logged only when the error is an AdErrorType; any other
        // AdError yields just the generic failed_to_load event.
        if (error is AdErrorType)
            trackLoadFailure(advt, error)
    }

    override fun onFailedToShow(advt: BaseAd, error: AdError) {
        super.onFailedToShow(advt, error)
        trackCommonEvent(advt, FAILED_TO_SHOW, error)
        // Show failures reuse the same per-type fail events as load failures, so only the
        // accompanying CommonAdEvent name tells the two apart.
        trackLoadFailure(advt, error)
    }

    override fun onLoaded(advt: BaseAd) {
        super.onLoaded(advt)
        trackCommonEvent(advt, LOADED, null)
    }

    override fun onOpened(advt: BaseAd) {
        super.onOpened(advt)
        trackCommonEvent(advt, OPENED, null)
        // An opening counts as a show: besides the generic event, a per-type show event carries
        // the ad's adId as its placement.
        trackShow(advt)
    }

    override fun onRequest(advt: BaseAd) {
        super.onRequest(advt)
        trackRequest(advt)
    }

    override fun onStart(advt: BaseAd) {
        super.onStart(advt)
        trackStart(advt)
    }

    /**
     * Picks the fail event matching the ad type, with the error message as reason. The when is
     * used as an expression, so it must cover every AdType value, and a new type will not compile
     * until a branch is added here.
     */
    private fun trackLoadFailure(advt: BaseAd, error: AdError) {
        val message = error.message
        when (advt.type) {
            BANNER -> BannerFailEvent(message)
            REWARDED_VIDEO -> RewardedFailEvent(message)
            INTERSTITIAL -> InterstitialFailEvent(message)
        }.let(::dispatch)
    }

    private fun trackShow(advt: BaseAd) {
        val placement = advt.adId
        when (advt.type) {
            BANNER -> BannerShowEvent(placement)
            REWARDED_VIDEO -> RewardedShowEvent(placement)
            INTERSTITIAL -> InterstitialShowEvent(placement)
        }.let(::dispatch)
    }

    private fun trackRequest(advt: BaseAd) = dispatch(AdRequestEvent(advt))

    /**
     * Only rewarded and interstitial ads produce a start event; a banner start logs nothing.
     */
    private fun trackStart(advt: BaseAd) {
        when (advt.type) {
            BANNER -> { /* No start event for banners */ }
            REWARDED_VIDEO -> dispatch(RewardedStartEvent(advt.adId))
            INTERSTITIAL -> dispatch(InterstitialStartEvent(advt.adId))
        }
    }

    /**
     * The error is null for non-failure callbacks, which leaves the resulting CommonAdEvent
     * without params.
     */
    private fun trackCommonEvent(advt: BaseAd, eventType: AdEventType, error: AdError?) {
        dispatch(
            CommonAdEvent(
                advtType = advt.type,
                type = eventType,
                advtError = error
            )
        )
    }

    /**
     * Params may be null and reach the logger unchanged.
     */
    private fun dispatch(adEvent: AnalyticsEvent) {
        advtLogger.logEvent(adEvent.eventName, adEvent.params)
    }
}
