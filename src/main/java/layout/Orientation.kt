package layout

/**
 * Screen orientation. Can be portrait or landscape.
 */
enum class Orientation {
    PORTRAIT,
    LANDSCAPE;

    companion object {
        /**
         * Negative sizes throw IllegalArgumentException, and a square counts as portrait.
         */
        fun fromDimensions(width: Float, height: Float): Orientation {
            require(width >= 0f)
            require(height >= 0f)
            return if (width > height) LANDSCAPE else PORTRAIT
        }
    }
}
