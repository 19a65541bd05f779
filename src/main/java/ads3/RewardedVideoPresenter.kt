/*
 * Plays rewarded videos by handing each load request to an UnlockController built once from the
 * activity and the validated ad controller. Results come back through RewardedCallback, which
 * forwards them to the caller's VideoAdPlayer.Listener and reports finished ads to advtManager.
 * Component start and stop toggle the ShowState that is also passed to the controller.
 */
package ads3

import android.app.Activity
import app.ads.ValidatedAdvtController
import app.component2.ComponentListener
import app.feature.VideoAdPlayer
import ads.Duration
import ads.Seconds
import ads.ShowState
import ads.UnlockController
import ads.factory.AdsRequestFactory
import ads.contract.AdsCallbacks
import ads.contract.AdsListenerAdapter
import ads.contract.AdsRequest

/**
 * @param activity root [Activity]
 */

class RewardedVideoPresenter(
    activity: Activity,
    private val advtManager: ValidatedAdvtController
) : ComponentListener(), VideoAdPlayer {

    /**
     * Declared before adsController because that initializer reads this value; swapping the two
     * would hand the controller null.
     */
    private val lifecycleDispatcher = ShowState()

    private val adsController: UnlockController = createAdsController(activity)

    override fun loadVideo(videoListener: VideoAdPlayer.Listener, impressionSource: String) {
        adsController.unlockItem(AdsRequestInfo(), RewardedCallback(videoListener, this), impressionSource)
    }

    override fun onStart() {
        lifecycleDispatcher.setAdReady()
    }

    override fun onStop() {
        lifecycleDispatcher.clearAdReady()
    }

    private fun createAdsController(activity: Activity): UnlockController {
        return UnlockController.create(activity.application, AdsRequestFactory(activity, advtManager), lifecycleDispatcher)
            .setView(LoadingOverlay(activity, false))
            .addStateHolder(AdsRequestInfo::class.java, PassthroughAdsCallback())
            .setDebugEnabled(false)
            .build()
    }


    /**
     * Reports every request as available and does nothing on unlock or clear.
     */
    private class PassthroughAdsCallback : AdsCallbacks<AdsRequestInfo> {
        override fun isAvailable(request: AdsRequestInfo) = true
        override fun unlock(request: AdsRequestInfo) = Unit
        override fun clear(request: AdsRequestInfo) = Unit
    }

    class RewardedCallback(
        private val videoListener: VideoAdPlayer.Listener,
        private val presenter: RewardedVideoPresenter
    ) : AdsListenerAdapter() {
        override fun onAdFailed() = videoListener.onError()
        override fun onAdLoaded() = videoListener.onPrepared()
        /**
         * Also tells advtManager an interstitial was shown, reaching the private property through
         * the presenter reference.
         */
        override fun onAdFinished() {
            videoListener.onSuccess()
            presenter.advtManager.onInterstitialShown()
        }
    }

    private class AdsRequestInfo : AdsRequest {

        override val duration: Duration = Seconds(0)

        override val key: String
            get() = ""

    }

}
