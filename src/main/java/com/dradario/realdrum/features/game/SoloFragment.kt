/*
 * Opens the engine's main menu when ready, and on each resume queues the current screen's resume
 * onto the libGDX render thread.
 */
package com.dradario.realdrum.features.game

import app.welvarix.GdxDrumFragment
import com.badlogic.gdx.Gdx

class SoloFragment : GdxDrumFragment() {

    override fun onGameReady() {
        config.startMainMenu()
    }

    override fun onResume() {
        super.onResume()
        Gdx.app.postRunnable {
            config.currentScreen?.resume()
        }
    }

}
