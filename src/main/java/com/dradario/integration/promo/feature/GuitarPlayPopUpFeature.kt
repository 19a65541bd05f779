/*
 * Keyed popup configuration holding a store link and a close time, with one shared default
 * instance in its companion.
 */
package com.dradario.integration.promo.feature

import app.config.Keyed
import json.JsonOptional as Flag
import json.JsonField

class GuitarPlayPopUpFeature : Keyed {

    companion object {
        const val KEY = "guitar_play_pop_up"
        /**
         * Created once, so every caller of default gets the same mutable object and sees changes
         * made through it.
         */
        private val DEFAULT = GuitarPlayPopUpFeature()
        val default get() = DEFAULT
    }

    override val key: String = KEY

    @JsonField("app_url")
    var appUrl =  "https://play.google.com/store/apps/details?id=com.example.guitar.game.player"

    @Flag
    @JsonField("close_time")
    var closeTime = 3L
}
