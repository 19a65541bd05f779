/*
 * Config entry under the key selrovex, carrying a segment string that starts empty.
 */
package com.dradario.integration.features.selrovex.base

import app.config.Keyed
import json.JsonField

class SongListFeature : Keyed {

    override val key: String get() = KEY

    companion object {
        const val KEY = "selrovex"
    }

    @JsonField("segment")
    var segment: String = ""
}
