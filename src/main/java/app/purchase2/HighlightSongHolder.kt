/*
 * Holds the latest HighlightSongFeature; it stays null until update is called.
 */
package app.purchase2

import com.dradario.integration.features.selrovex.base.HighlightSongFeature

class HighlightSongHolder {

    var feature: HighlightSongFeature? = null
        private set

    fun update(feature: HighlightSongFeature) {
        this.feature = feature
    }
}
