/*
 * Wraps an AppLovin MAX rewarded ad in the ActivityAd lifecycle. loadAd(adId) creates the MAX
 * instance and attaches listeners, loadAd(params) starts the fetch, and showAd displays the ad.
 * MAX callbacks are forwarded to the base class's notify methods, while a granted reward goes to
 * the separate RewardCallback.
 */
package app.ads.applovin

import android.app.Activity
import ads2.ActivityAd
import ads2.AdType
import ads2.BaseAd
import app.ads.errors.fromMaxError
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

class AppLovinRewardedAd(
    activity: Activity
) : ActivityAd(activity = activity, type = AdType.REWARDED_VIDEO) {

    private var rewardedAd: MaxRewardedAd? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var networkName: String? = null
    private var rewardCallback: RewardCallback? = null

    /**
     * Reports the ad network of the last displayed ad, not the MAX unit id, so it stays null until
     * onAdDisplayed has run.
     */
    override fun getAdUnitId(): String? = networkName

    override fun onReset() {
        super.onReset()
        rewardedAd?.destroy()
    }

    /**
     * Only obtains the MAX instance and wires its listeners; nothing is fetched until
     * loadAd(params) is called. With no activity the field is left as it was, so later calls act
     * on the previous instance or do nothing.
     */
    override fun loadAd(adId: String) {
        activity?.let { activity ->
            rewardedAd = MaxRewardedAd.getInstance(adId, activity).apply {
                setListener(RewardedAdListener())
                // A revenue listener reaches the instance only if setRevenueListener was called
                // before this point; setting it afterwards does not affect the current instance.
                revenueListener?.let(this::setRevenueListener)
            }
        }
    }

    override fun hasCachedAd(): Boolean = rewardedAd?.isReady == true

    /**
     * The params are ignored; this fetches on the instance from loadAd(adId) and is a no-op if
     * none was created.
     */
    override fun loadAd(params: BaseAd.AdParams) {
        rewardedAd?.loadAd()
    }

    override fun showAd() {
        rewardedAd?.showAd()
    }

    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    fun setRewardCallback(listener: RewardCallback) {
        rewardCallback = listener
    }

    inner class RewardedAdListener : MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            notifyLoaded()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            notifyFailedToLoad(error.fromMaxError())
        }

        override fun onAdDisplayed(ad: MaxAd) {
            networkName = ad.networkName
            notifyOpened()
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            notifyFailedToShow(error.fromMaxError())
        }

        override fun onAdClicked(ad: MaxAd) {
            notifyClicked()
        }

        override fun onAdHidden(ad: MaxAd) {
            notifyClosed()
        }

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            rewardCallback?.onRewarded()
        }

        override fun onRewardedVideoStarted(ad: MaxAd) = Unit
        override fun onRewardedVideoCompleted(ad: MaxAd) = Unit
    }
}
