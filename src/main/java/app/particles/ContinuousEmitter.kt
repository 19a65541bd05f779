package app.particles

/**
 * Specific particle emitter used when it's needed to emit particles with some custom parameters:
 * - particles amount per second.
 */
class ContinuousEmitter : Emitter() {

    private var accumulator = 0f
    private var elapsedMillis = 0f
    private var interval = 0f

    /** Maximum amount of particles to be emitted. If it's not positive, the amount is not limited. */
    private var maxParticles = -1
    private var emittedCount = 0

    /** Time limit of emitting particles in millis (not necessarily precise). */
    private var emittingTime = 0L

    private fun emitOne() {
        if (isCountReached()) return
        emittedCount++
        callback?.invoke()
    }

    override fun update(deltaTime: Float) {
        accumulator += deltaTime
        //skip update if time limit of emitting is exceeded
        if (accumulator >= interval && !isTimeUp()) {
            // Example: 10 per second gives an interval of 0.1 s. A 0.25 s frame emits 2 particles
            // and carries 0.05 s to the next update.
            for (i in 1..(accumulator / interval).toInt()) {
                emitOne()
            }
            accumulator %= interval
        }
        // deltaTime is in seconds, while emittingTime is in milliseconds, hence the factor of
        // 1000.
        elapsedMillis += deltaTime * 1000
    }

    override fun isFinished(): Boolean {
        if (emittingTime > 0) {
            //check time limit
            return elapsedMillis >= emittingTime
        }
        return isCountReached()
    }

    /**
     * Sets how much particles should be emitted per 1 second und how much time limit emitter works.

     * @param particlesPerSecond amount of particles that will be emitted every second
     * *
     * @param emittingTime       time limit of emitter work
     * *
     * @param maxParticles       maximum count of particles being emitted during whole existence of the Emitter
     */
    fun configure(particlesPerSecond: Int, emittingTime: Long = 0L, maxParticles: Int = -1): ContinuousEmitter {
        this.maxParticles = maxParticles
        this.emittingTime = emittingTime
        // With particlesPerSecond = 0 the interval is infinite, so the accumulator never reaches
        // it and nothing is emitted.
        interval = 1f / particlesPerSecond
        return this
    }

    private fun isTimeUp(): Boolean {
        return emittingTime != 0L && elapsedMillis >= emittingTime
    }

    private fun isCountReached(): Boolean {
        // Only a positive limit applies. With 0 or -1 the range is empty, so emission stays
        // unlimited.
        return maxParticles in 1..emittedCount
    }
}
