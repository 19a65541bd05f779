package app.particles

/**
 * Specific particle emitter used when it's needed to emit set particles at the single call.
 *
 * Usage:
 *
 * 1) emitter.burst(20) – emits 20 particles in current frame. After emission finished it will have state
 * 'finished' and new particles won't be emitted.
 *
 * 2) emitter.burst(20) – after 1-st frame it won't emit any particles.
 *
 *
 */
class BurstEmitter : Emitter() {

    private var started: Boolean = false
    private var particleCount = 0

    /**
     * The whole burst is emitted on the first update after burst(); later updates do nothing until
     * burst() is called again.
     */
    override fun update(deltaTime: Float) {
        if (started) return
        started = true
        for (i in 1..particleCount) {
            callback?.invoke()
        }
    }

    fun burst(amountOfParticles: Int): Emitter {
        setParticleCount(amountOfParticles)
        started = false
        return this
    }

    override fun isFinished(): Boolean {
        return started
    }

    private fun setParticleCount(value: Int) {
        // Bursts are capped at 1000 particles. Zero or negative counts emit nothing, because 1..n
        // is then empty.
        particleCount = if (value > 1000) 1000 else value
    }

}
