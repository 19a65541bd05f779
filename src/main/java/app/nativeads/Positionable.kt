package app.nativeads

/**
 * An interface for anything that can be placed in a list at a given position.
 */
interface Positionable {
    /**
     * NativeAdPlacer calls this with each item's final index once ads are inserted.
     */
    fun setPosition(position: Int)
}
