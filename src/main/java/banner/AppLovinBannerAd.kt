/*
 * Wraps an AppLovin MAX banner view in the BannerAd base class. loadAd only stores the ad unit id,
 * obtainView builds the MaxAdView with that id, and performShow starts the real network load. The
 * inner listener passes MAX callbacks on to the base class notify methods and converts errors with
 * fromMaxError. loadAd must run before the view is obtained, because reading an uninitialised
 * lateinit adUnitId throws.
 */
package banner

import android.app.Activity
import app.ads.errors.fromMaxError
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import ads2.BannerAd
import ads2.BaseAd

class AppLovinBannerAd(activity: Activity) : BannerAd<MaxAdView>(activity) {

    private lateinit var adUnitId: String
    private var revenueListener: MaxAdRevenueListener? = null
    private var networkName: String? = null

    /**
     * Returns null when there is no activity. The revenue listener is attached only if it was set
     * before this view was built.
     */
    override fun obtainView(): MaxAdView? = activity?.let {
        MaxAdView(adUnitId, it).apply {
            setListener(AdViewListener())
            revenueListener?.let { listener -> setRevenueListener(listener) }
        }
    }

    override fun loadAd(adId: String) {
        adUnitId = adId
    }

    override fun performShow(params: BaseAd.AdParams) {
        getView()?.loadAd()
    }

    override fun onReset() {
        super.onReset()
        getView()?.destroy()
    }

    /**
     * Reports the network name captured on display, not the MAX ad unit id. It stays null until
     * the first onAdDisplayed.
     */
    override fun getAdUnitId(): String? = networkName

    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    private inner class AdViewListener : MaxAdViewAdListener {
        override fun onAdExpanded(ad: MaxAd) {}

        override fun onAdCollapsed(ad: MaxAd) {}

        override fun onAdLoaded(ad: MaxAd) {
            notifyLoaded()
        }

        override fun onAdDisplayed(ad: MaxAd) {
            // The network name is taken when the ad is shown, not when it loads, so getAdUnitId
            // reflects the network that actually displayed it.
            networkName = ad.networkName
            notifyOpened()
        }

        override fun onAdHidden(ad: MaxAd) {
            notifyClosed()
        }

        override fun onAdClicked(ad: MaxAd) {
            notifyClicked()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            notifyFailedToLoad(error.fromMaxError())
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            notifyFailedToShow(error.fromMaxError())
        }
    }
}
