/*
 * Turns source events into RewardedVideoListener calls for one unlock attempt. start loads the
 * source if it is not ready and shows it otherwise, and does nothing while an attempt is running.
 * Errors map to VIDEO_ERROR, NETWORK_ERROR or NO_FILL, opening maps to onDismissed and preparation
 * to onPrepared.
 */
package ads

import unlocker.VideoSource
import unlocker.VideoSourceListener

internal class UnlockTask(private val source: VideoSource) : VideoSourceListener {
    private var started = false
    /**
     * lateinit: setListener must come before any source event arrives.
     */
    private lateinit var listener: RewardedVideoListener
    fun start(impressionSource: String) {
        if (started) return
        started = true
        if (!source.isReady()) {
            source.load(impressionSource)
        } else {
            source.show(impressionSource)
        }
    }

    fun setListener(listener: RewardedVideoListener) {
        this.listener = TaskListenerWrapper(listener)
    }

    override fun onVideoError() {
        listener.onError(AdError.VIDEO_ERROR)
    }

    override fun onRewarded() {
        listener.onSuccess()
    }

    override fun onNetworkError() {
        listener.onError(AdError.NETWORK_ERROR)
    }

    override fun onVideoOpened() {
        listener.onDismissed()
    }

    override fun onNoFill() {
        listener.onError(AdError.NO_FILL)
    }

    override fun onSourcePrepared() {
        listener.onPrepared()
    }

    private inner class TaskListenerWrapper(private val wrapped: RewardedVideoListener) : RewardedVideoListener {
        override fun onDismissed() {
            wrapped.onDismissed()
        }

        override fun onError(error: AdError) {
            wrapped.onError(error)
            // Only errors and success end the attempt; prepared and dismissed keep started set, so
            // a repeated start does nothing in the meantime.
            started = false
        }

        override fun onPrepared() {
            wrapped.onPrepared()
        }

        override fun onSuccess() {
            wrapped.onSuccess()
            started = false
        }

    }
}
