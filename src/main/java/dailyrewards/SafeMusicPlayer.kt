/*
 * Wraps a MusicPlayer, delegating other members to it, but routes both play overloads through one
 * path that swallows IllegalStateException from playback.
 */
package dailyrewards

import app.audio2.MusicPlayer

class SafeMusicPlayer(private val player: MusicPlayer) : MusicPlayer by player {
    override fun play(file: String) {
        play(file, null)
    }

    override fun play(file: String, callback: (() -> Unit)?) {
        try {
            player.play(file, callback)
        } catch (e: IllegalStateException) {
            // playback errors are ignored
        }
    }
}
