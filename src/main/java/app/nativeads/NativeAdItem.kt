package app.nativeads

/**
 * Holds native item data, url, position and so on.
 */
class NativeAdItem(
        position: Int,
        val name: String,
        val url: String,
        val appId: String,
        val imageUrl: String?,
        val bigImageUrl: String?,
        val hideButton: Boolean) : Positionable {

    override fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * Starts as the configured slot. setPosition replaces it with the final list index.
     */
    var position = position
        private set

}
