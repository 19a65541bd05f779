package app.audio2

/**
 * Plays the kit sound for a drum hit at the given velocity.
 */
interface SoundPlayer {

    fun playSound(hit: Int, velocity: Int)
}
