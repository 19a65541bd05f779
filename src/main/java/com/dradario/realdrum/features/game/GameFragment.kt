/*
 * Starts a drum game once the engine reports ready. It builds the game's inputs from the fragment
 * arguments: a musician array, a song and a forced-song flag. Each musician and the song are
 * converted to engine items before being passed to config.startGame.
 */
package com.dradario.realdrum.features.game

import app.welvarix.GdxDrumFragment
import app.storage.toGameSongItem
import app.storage.toMusicianItem
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo

class GameFragment : GdxDrumFragment() {

    override fun onGameReady() {
        if (arguments == null) {
            throw IllegalArgumentException("Arguments can't be null")
        }
        val musicians =
            arguments?.getParcelableArray("com.dradario.integration.extras.musicians") as Array<MusicianVo>
        // With no song stored under this key, the method returns and no game starts.
        val song = arguments?.getParcelable<GameSongVo>("com.dradario.integration.extras.song") ?: return
        val forcedSong = arguments?.getBoolean("com.dradario.integration.extras.is.song.forced", false) ?: false
        val musicianArray = Array(musicians.size) { musicians[it].toMusicianItem() }
        val gameSong = song.toGameSongItem(forcedSong)
        config.startGame(gameSong, musicianArray.toList())
    }
}
