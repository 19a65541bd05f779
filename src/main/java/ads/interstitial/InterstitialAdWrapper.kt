/*
 * Wraps an AppLovin MAX interstitial for the ActivityAd base class. loadAd(adId) builds the ad and
 * attaches the listeners, loadAd(params) starts loading, and showAd displays it. SDK callbacks
 * pass through AdListener into the base class notify methods. loadAd(adId) has to be called first,
 * because the other calls do nothing while no ad exists.
 */
package ads.interstitial

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import ads2.ActivityAd
import ads2.AdType
import ads2.BaseAd
import app.ads.errors.fromMaxError

class InterstitialAdWrapper(activity: Activity) : ActivityAd(activity, AdType.INTERSTITIAL) {

    private var interstitialAd: MaxInterstitialAd? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var networkName: String? = null

    override fun onReset() {
        super.onReset()
        interstitialAd?.destroy()
    }

    override fun loadAd(adId: String) {
        interstitialAd = MaxInterstitialAd(adId, activity).apply {
            setListener(AdListener())
            // The revenue listener is copied onto the ad only here, so setRevenueListener has to
            // be called before loadAd(adId) to take effect.
            this@InterstitialAdWrapper.revenueListener?.let { setRevenueListener(it) }
        }
    }

    override fun loadAd(params: BaseAd.AdParams) {
        interstitialAd?.loadAd()
    }

    override fun showAd() {
        interstitialAd?.showAd()
    }

    /**
     * Returns the network of the last displayed ad rather than the unit id, and it stays null
     * until onAdDisplayed runs.
     */
    override fun getAdUnitId(): String? = networkName

    override fun hasCachedAd(): Boolean = interstitialAd?.isReady == true

    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    private inner class AdListener : MaxAdListener {
        override fun onAdDisplayed(ad: MaxAd) {
            networkName = ad.networkName
            notifyOpened()
        }

        override fun onAdClicked(ad: MaxAd) {
            notifyClicked()
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            notifyFailedToShow(error.fromMaxError())
        }

        override fun onAdHidden(ad: MaxAd) {
            notifyClosed()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            notifyFailedToLoad(error.fromMaxError())
        }

        override fun onAdLoaded(ad: MaxAd) {
            notifyLoaded()
        }
    }
}
