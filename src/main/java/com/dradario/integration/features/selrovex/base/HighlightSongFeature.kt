/*
 * Config entry stored under the key highlight_song, with an enabled flag that starts as true.
 */
package com.dradario.integration.features.selrovex.base

import app.config.Keyed
import json.JsonField

class HighlightSongFeature : Keyed {

    override val key: String get() = KEY

    companion object {
        const val KEY = "highlight_song"
    }

    @JsonField("enabled")
    var isEnabled: Boolean = true
}
