package ads.factory

import ads.RewardedVideoSource
import ads2.AdListener
import ads2.AdManager
import ads2.BaseAd
import android.app.Activity
import app.ads.applovin.AppLovinRewardedAd
import app.ads.applovin.RewardCallback

/**
 * The rewarded-video source of the unlock controller: the manager's rewarded ad, whose earned reward
 * is passed on as onRewarded.
 */
class AdsRequestFactory(activity: Activity, adManager: AdManager) :
    RewardedVideoSource(activity, adManager, MAX_RETRY_COUNT), RewardCallback {

    init {
        adManager.addListener(object : AdListener() {
            override fun onOpened(advt: BaseAd) {
                (advt as? AppLovinRewardedAd)?.setRewardCallback(this@AdsRequestFactory)
            }
        })
    }

    override fun onRewarded() {
        listener.onRewarded()
    }

    private companion object {
        const val MAX_RETRY_COUNT = 1
    }
}
