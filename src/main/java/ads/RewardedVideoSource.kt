/*
 * Adapts the ad manager's rewarded-video ads to the VideoSource contract by turning ad events into
 * VideoSourceListener calls. load and show both re-register one shared AdListener and reset its
 * retry count before asking the manager to load or show. A Scheduler timeout reports no-fill if
 * nothing arrives in time, and loaded or opened events cancel it. A failed load or show retries
 * from the same loading source until maxRetryCount is reached, then reports a no-fill, network or
 * generic video error.
 */
package ads

import android.app.Activity
import ads.DebugLogger.log
import ads2.AdError
import ads2.AdListener
import ads2.AdManager
import ads2.AdType
import ads2.BaseAd
import unlocker.VideoSource
import unlocker.VideoSourceListener
import java.lang.ref.WeakReference

abstract class RewardedVideoSource(activity: Activity,
                                   private val adManager: AdManager,
                                   private val maxRetryCount: Int): VideoSource {

    private val timer: Scheduler = Scheduler()

    /**
     * Held weakly so this source does not keep the activity alive; once the activity is collected,
     * show only starts the timer.
     */
    private val activityRef = WeakReference(activity)

    private val adListener = RewardedAdListener()

    /**
     * lateinit: attachListener must run before any ad callback or the no-fill timer reaches this
     * property, or the access throws.
     */
    protected lateinit var listener: VideoSourceListener

    companion object {
        private const val TAG = "ContentUnlocker : RewardedSource"
        private const val EMIT_NO_FILL_DELAY = 20.0f
    }

    private inner class RewardedAdListener : AdListener() {
        /**
         * Counts retries since the last load or show, and both reset it, so each request gets a
         * fresh allowance.
         */
        private var retryCount: Int = 0

        override fun onClosed(advt: BaseAd) {
            // Events for ad types other than rewarded video are ignored.
            if (advt.type != AdType.REWARDED_VIDEO) return
            super.onClosed(advt)
            val ADS_TAG = "Ads"
            log(ADS_TAG, "onAdClosed")
            adManager.removeListener(this)
        }

        override fun onFailedToLoad(advt: BaseAd, error: AdError) {
            if (advt.type != AdType.REWARDED_VIDEO) return
            super.onFailedToLoad(advt, error)
            val ADS_TAG = "Ads"
            log(ADS_TAG, "onAdFailedToLoad")
            handleLoadFailure(error, advt.getLoadingSource())
        }

        override fun onFailedToShow(advt: BaseAd, error: AdError) {
            if (advt.type != AdType.REWARDED_VIDEO) return
            super.onFailedToShow(advt, error)
            val ADS_TAG = "Ads"
            log(ADS_TAG, "onAdFailedToShow")
            handleLoadFailure(error, advt.getLoadingSource())
        }

        override fun onLoaded(advt: BaseAd) {
            if (advt.type != AdType.REWARDED_VIDEO) return
            super.onLoaded(advt)
            val ADS_TAG = "Ads"
            log(ADS_TAG, "onLoaded")
            timer.cancel()
            listener.onSourcePrepared()
        }

        override fun onOpened(advt: BaseAd) {
            if (advt.type != AdType.REWARDED_VIDEO) return
            super.onOpened(advt)
            val ADS_TAG = "Ads"
            log(ADS_TAG, "onAdOpened")
            timer.cancel()
            listener.onVideoOpened()
        }

        fun resetRetryCount() {
            retryCount = 0
        }

        /**
         * Example with maxRetryCount = 2: the first failure raises retryCount from 0 to 1 and
         * reloads, the second from 1 to 2 and reloads, and the third finds 2 == 2 and reports. The
         * listener is removed first and re-added only on the retry path.
         */
        private fun handleLoadFailure(error: AdError, loadingSource: BaseAd.LoadingSource) {
            log("Ads", "process Error $error")
            adManager.removeListener(this)
            if (retryCount == maxRetryCount) {
                timer.cancel()
                // Only NoAdsError and NetworkError get their own callbacks; any other error is
                // reported as a video error.
                if (error == AdError.NoAdsError) {
                    listener.onNoFill()
                } else if (error == AdError.NetworkError) {
                    listener.onNetworkError()
                } else {
                    listener.onVideoError()
                }
            } else {
                retryCount++
                log("Ads", "reload ads")
                registerAdListener()
                loadAdFromSource(loadingSource)
            }
        }
    }

    private fun startNoFillTimer() {
        log(TAG, "set timer for NO_FILL emitting")
        timer.schedule(Runnable {
            log(TAG, "emit NO_FILL cause loading timeout reached")
            listener.onNoFill()
        }, EMIT_NO_FILL_DELAY)
    }

    private fun registerAdListener() {
        log(TAG, "listen rewarded videos state")
        // Removing before adding lets load, show and every retry call this without adding
        // adListener a second time.
        adManager.removeListener(adListener)
        adManager.addListener(adListener)
    }

    /**
     * Restarts the no-fill countdown so each load or reload gets the full delay.
     */
    private fun resetTimers() {
        timer.cancel()
        startNoFillTimer()
    }

    private fun loadAd(loadingSource: String) {
        resetTimers()
        adManager.loadAd(AdType.REWARDED_VIDEO, loadingSource, null)
    }

    private fun loadAdFromSource(loadingSource: BaseAd.LoadingSource) {
        resetTimers()
        adManager.loadAd(AdType.REWARDED_VIDEO, loadingSource, null)
    }

    override fun attachListener(listener: VideoSourceListener) {
        log(TAG, "setListener")
        this.listener = listener
    }

    override fun show(impressionSource: String) {
        log(TAG, "show rewarded video")
        // The timer starts before the activity check, so a collected activity still ends in
        // onNoFill.
        startNoFillTimer()
        activityRef.get()?.let { activity ->
            registerAdListener()
            adListener.resetRetryCount()
            adManager.showAd(AdType.REWARDED_VIDEO, activity, impressionSource)
        }
    }

    override fun load(loadingSource: String) {
        log(TAG, "loadRewardedVideo")
        log(TAG, "clear previous NO_FILL timer")
        // Re-registering and resetting before loadAd makes failures of this request count from
        // zero.
        registerAdListener()
        adListener.resetRetryCount()
        loadAd(loadingSource)
    }

    override fun isReady(): Boolean {
        return adManager.isReady(AdType.REWARDED_VIDEO)
    }
}
