/*
 * Keyed configuration switch read from the JSON field enabled, defaulting to false.
 */
package com.dradario.integration.inapp

import app.config.Keyed
import json.JsonField

class MultisubscriptionFeature : Keyed{
    private companion object{
        const val KEY = "multisubscriptions"
    }

    override val key: String = KEY
    @JsonField("enabled") var enabled: Boolean = false
}
