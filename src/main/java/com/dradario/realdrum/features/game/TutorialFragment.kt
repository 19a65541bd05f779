package com.dradario.realdrum.features.game

import app.welvarix.GdxDrumFragment

/** Screen2.TUTORIAL of the start queue: the game's drum tutorial (GameScreen.startDrumTutorial). */
class TutorialFragment : GdxDrumFragment() {

    override fun onGameReady() {
        config.startDrumTutorial()
    }
}
