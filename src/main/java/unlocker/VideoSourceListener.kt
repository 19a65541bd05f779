/*
 * Callbacks for readiness, opening, reward and three error cases.
 */
package unlocker

/**
 * Events of a VideoSource.
 */
interface VideoSourceListener {
    fun onSourcePrepared()
    fun onVideoOpened()
    fun onRewarded()
    fun onNoFill()
    fun onNetworkError()
    fun onVideoError()
}
