package app.audio2

/**
 * Plays music and sound files by name. load must come before the other calls for a file; its
 * looping flag tells the implementations to read the file from the app assets (true) or from a
 * filesystem path (false).
 */
interface MusicPlayer {

    fun init()

    fun load(file: String, looping: Boolean)

    fun unload(file: String)

    fun play(file: String)

    fun play(file: String, onComplete: (() -> Unit)?)

    fun pause(file: String)

    fun resume(file: String)

    fun stop(file: String)

    fun seek(file: String, seconds: Double)

    fun getDuration(file: String): Float

    fun getPosition(file: String): Float

    fun setVolume(file: String, volume: Float)

    fun dispose()
}
