/*
 * Wraps AdManager so that ads load and show only while the validator reports valid, checked anew
 * on every call. Each shown interstitial is reported to the promo manager.
 */
package app.ads

import ads.events.EventLogger
import ads2.AdManager
import ads2.AdType
import ads2.BaseAd
import android.app.Activity
import android.content.Context
import app.rx.PromoManager
import sessionlogging.SessionEventLogger as SessionProviderWrapper

class ValidatedAdvtController(
        context: Context,
        private val advtValidator: AdvtValidator,
        advtLogger: EventLogger,
        sessionProviderWrapper: SessionProviderWrapper,
        private val remoteConfig: PromoManager

) : AdManager(context, sessionProviderWrapper, advtLogger) {

    override fun loadAd(type: AdType, loadingSource: String, params: BaseAd.AdParams?) {
        // When invalid, the request is dropped silently; nothing is queued for later.
        if (advtValidator.isValid) {
            super.loadAd(type, loadingSource, params)
        }
    }

    override fun showAd(type: AdType, activity: Activity, impressionSource: String) {
        if (advtValidator.isValid) {
            super.showAd(type, activity, impressionSource)
        }
    }

    override fun onAdShown(advt: BaseAd) {
        // The base handling runs first, and only interstitials then trigger showInterstitial.
        super.onAdShown(advt)
        if (advt.type == AdType.INTERSTITIAL) {
            onInterstitialShown()
        }
    }

    /**
     * Goes through the overridden loadAd, so banners are gated by the validator too.
     */
    fun loadBanner(loadingSource: String) {
        loadAd(AdType.BANNER, loadingSource, null)
    }

    fun onInterstitialShown() {
        remoteConfig.showInterstitial()
    }

    fun showBanner(activity: Activity, impressionSource: String) {
        showAd(AdType.BANNER, activity, impressionSource)
    }

    companion object

    interface AdvtValidator {

        val isValid: Boolean

    }
}
