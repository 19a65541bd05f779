package unlocker

/**
 * A rewarded video that can be loaded and shown; it reports to one VideoSourceListener.
 */
interface VideoSource {
    fun attachListener(listener: VideoSourceListener)
    fun load(loadingSource: String)
    fun show(impressionSource: String)
    fun isReady(): Boolean
}
