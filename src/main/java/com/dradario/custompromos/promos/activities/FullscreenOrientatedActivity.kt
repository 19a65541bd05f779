/*
 * A base for promo screens that turns on fullscreen and immersive mode in onCreate and then locks
 * a sensor-based orientation chosen from the intent. Subclasses get all of this by calling
 * super.onCreate first.
 */
package com.dradario.custompromos.promos.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import app.android.setFullscreen
import app.android.setImmersiveMode

abstract class FullscreenOrientatedActivity : PromoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen()
        setImmersiveMode()
        applyOrientation()
    }

    // An "orientation" extra of 1 requests portrait; anything else falls back to landscape.
    private fun Intent.requestedOrientationFor(): Int {
        // The default of -1 sends a missing extra to the landscape branch.
        return if (getIntExtra("orientation", -1) == 1) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    private fun applyOrientation() {
        requestedOrientation = intent.requestedOrientationFor()
    }

    companion object
}
