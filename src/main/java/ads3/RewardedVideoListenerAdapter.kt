/*
 * Translates VideoAdPlayer listener events into LifecycleCallbacks calls on the wrapped listener:
 * prepared becomes onDestroy, success becomes onStart.
 */
package ads3

import app.feature.VideoAdPlayer
import app.lifecycle.LifecycleCallbacks

class RewardedVideoListenerAdapter(private val rewardedVideoListener: LifecycleCallbacks) : VideoAdPlayer.Listener {

    override fun onError(errorType: VideoAdPlayer.ErrorType) {
        // No-fill and network errors call onPause then onCreate, video errors call only onCreate,
        // and any other error type is ignored.
        when (errorType) {
            VideoAdPlayer.ErrorType.NO_FILL, VideoAdPlayer.ErrorType.NETWORK_ERROR -> {
                rewardedVideoListener.onPause()
                rewardedVideoListener.onCreate()
            }
            VideoAdPlayer.ErrorType.VIDEO_ERROR -> rewardedVideoListener.onCreate()
            else -> Unit
        }
    }

    override fun onPrepared() {
        rewardedVideoListener.onDestroy()
    }

    override fun onSuccess() {
        rewardedVideoListener.onStart()
    }
}
