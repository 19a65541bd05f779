/*
 * Routes every MusicPlayer call straight to the wrapped MediaMusicPlayer. The exception is load,
 * which also tracks the current file so that only one file is loaded through this wrapper at a
 * time.
 */
package app.player2

import app.audio2.MediaMusicPlayer
import app.audio2.MusicPlayer

/**
 * The interface methods map one-to-one onto the wrapped player. Only load adds its own steps and
 * keeps state.
 */
internal class PlayerWrapper(private val player: MediaMusicPlayer): MusicPlayer {


    /**
     * Remembers the file from the last load call, so the next load can stop it first.
     */
    private var currentFile: String = ""
    /**
     * Stops the file recorded by the previous load, then records the new file. Next it seeks the
     * new file to position 0.0 and finally hands it to the player, so the seek is issued before
     * the player's own load.
     */
    override fun load(file: String, looping: Boolean) {
        stop(currentFile)
        currentFile = file
        seek(file, 0.0)
        player.load(file, looping)
    }

    override fun play(file: String) {
        player.play(file)
    }

    override fun pause(file: String) {
        player.pause(file)
    }

    override fun dispose() {
        player.dispose()
    }

    override fun getDuration(file: String): Float {
        return player.getDuration(file)
    }

    override fun play(file: String, callback: (() -> Unit)?) {
        player.play(file, callback)
    }

    override fun getPosition(file: String): Float {
        return player.getPosition(file)
    }

    override fun setVolume(file: String, level: Float) {
        player.setVolume(file, level)
    }

    override fun init() {
        player.init()
    }

    override fun stop(file: String) {
        player.stop(file)
    }

    override fun resume(file: String) {
        player.resume(file)
    }

    override fun unload(file: String) {
        player.unload(file)
    }

    override fun seek(file: String, position: Double) {
        player.seek(file, position)
    }
}
