package app.instruments

/**
 * A playback event taken from EventPools; its value is set on reuse and it goes back to its pool
 * once handled.
 */
interface PooledEvent : PlaybackEvent {

    fun setValue(value: Int)
}
