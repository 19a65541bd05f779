/*
 * Tracks which of five playback phases a song is in, starting at idle, and holds the current song
 * and its name strings. The setters switch the phase and the is-properties read it, so exactly one
 * of them is true at any time.
 */
package app.music

import gameplay.GamePlaySong

class PlaybackState {
    companion object {
        private const val LOADING = 0
        private const val FINISHED = 2
        private const val PAUSED = 1
        private const val PLAYING = 3

        private const val IDLE = -1
    }

    private var state = IDLE
    var song: GamePlaySong? = null
    var trackName: String = ""
    var singerName: String = ""

    /**
     * Yields "title - artist", or an empty string when no song is set.
     */
    fun getSongLabel() = song?.let { "${it.title} - ${it.artist}" } ?: ""

    val isPlaying get() = state == PLAYING
    val isPaused get() = state == PAUSED
    val isLoading get() = state == LOADING
    val isIdle get() = state == IDLE
    val isFinished get() = state == FINISHED

    fun setIdle() {
        state = IDLE
    }

    fun setPlaying() {
        state = PLAYING
    }

    fun setPaused() {
        state = PAUSED
    }

    fun setLoading() {
        state = LOADING
    }

    fun setFinished() {
        state = FINISHED
    }
}
