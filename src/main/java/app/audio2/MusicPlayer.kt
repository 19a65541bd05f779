package app.audio2

/**
 * Plays music files by name: each file is loaded, then played, paused or stopped by that name.
 */
interface MusicPlayer {
    fun init()

    fun load(file: String, looping: Boolean)

    fun unload(name: String)

    fun play(file: String)

    fun play(file: String, onComplete: (() -> Unit)?)

    fun pause(name: String)

    fun resume(name: String)

    fun stop(name: String)

    fun seek(file: String, seconds: Double)

    fun getDuration(name: String): Float

    fun getPosition(name: String): Float

    fun setVolume(name: String, volume: Float)

    fun dispose()
}
