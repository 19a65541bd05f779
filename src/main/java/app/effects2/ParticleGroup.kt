/*
 * Plays one of three particle effects as a mirrored pair. One actor sits at the group's origin and
 * the other at its right edge. Each EffectLayer makes two scaled copies of a source effect, one
 * normal and one with a negated scale and flipped on Y for the right-hand side. The play methods
 * swap the layer's copies into the two actors and restart both. The actors begin with the konfetti
 * layer.
 */
package app.effects2

import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.scenes.scene2d.Group

class ParticleGroup(
        fireEffect: ParticleEffect,
        smokeEffect: ParticleEffect,
        konfettiEffect: ParticleEffect
) : Group() {
    /**
     * Fire and smoke are scaled 5x and konfetti 2.5x.
     */
    private val fire = EffectLayer(fireEffect, 5f)
    private val smoke = EffectLayer(smokeEffect, 5f)
    private val konfetti = EffectLayer(konfettiEffect, 2.5f)

    private val leftActor = ParticleEffectActor(konfetti.particle)
    private val rightActor = ParticleEffectActor(konfetti.mirrored)

    init {
        addActor(leftActor)
        addActor(rightActor)
    }

    private fun playLayer(layer: EffectLayer) {
        switchLayer(layer)
        leftActor.start()
        rightActor.start()
    }

    private fun switchLayer(layer: EffectLayer) {
        // The copies are swapped only when neither actor already holds this layer's effect; the
        // right copy is then moved to the current width.
        if (leftActor.effect != layer.particle && rightActor.effect != layer.mirrored) {
            leftActor.effect = layer.particle
            rightActor.effect = layer.mirrored
            rightActor.effect.setPosition(width, 0f)
        }
    }

    fun playFire() {
        playLayer(fire)
    }

    fun playKonfetti() {
        playLayer(konfetti)
    }

    fun playSmoke() {
        playLayer(smoke)
    }

    override fun sizeChanged() {
        super.sizeChanged()
        // Keeps the mirrored effect at the right edge when the group is resized.
        rightActor.effect.setPosition(width, 0f)
    }

    class EffectLayer(effect: ParticleEffect, scale: Float) {
        val particle = ParticleEffect(effect)
        val mirrored = ParticleEffect(effect)

        init {
            particle.scaleEffect(scale)
            // A negative scale, together with flipY below, turns this copy into the right-side
            // mirror of the left copy.
            mirrored.scaleEffect(-scale)
            mirrored.flipY()
        }
    }
}
