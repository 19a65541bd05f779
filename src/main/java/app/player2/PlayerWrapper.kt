package app.player2

import app.audio2.MediaMusicPlayer
import app.audio2.MusicPlayer

/**
 * Forwards every call unchanged to player; only loadFile adds steps of its own.
 */
class PlayerWrapper(private val player: MediaMusicPlayer): MusicPlayer {


    /**
     * Remembers the file from the last loadFile call, so the next load can stop it first.
     */
    private var currentFile: String = ""
    override fun loadFile(file: String) {
        // Stops the previous file, then rewinds the new one to 0.0, before the player loads it.
        stopFile(currentFile)
        currentFile = file
        seekTo(file, 0.0)
        player.loadFile(file)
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

    override fun getSetting(file: String): Float {
        return player.getSetting(file)
    }

    override fun playThen(file: String, callback: () -> Unit) {
        player.playThen(file, callback)
    }

    override fun getLevel(file: String): Float {
        return player.getLevel(file)
    }

    override fun setLevel(file: String, level: Float) {
        player.setLevel(file, level)
    }

    override fun init() {
        player.init()
    }

    override fun stopFile(file: String) {
        player.stopFile(file)
    }

    override fun setLooping(file: String, looping: Boolean) {
        player.setLooping(file, looping)
    }

    override fun removeTrack(file: String) {
        player.removeTrack(file)
    }

    override fun seekTo(file: String, position: Double) {
        player.seekTo(file, position)
    }
}
