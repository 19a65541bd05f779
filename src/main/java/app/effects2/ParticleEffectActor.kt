/*
 * Puts a ParticleEffect on a stage. act updates it, draw renders it with the actor's alpha, and
 * position and RGB changes are copied to every emitter.
 */
package app.effects2

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.scenes.scene2d.Actor

class ParticleEffectActor(var effect: ParticleEffect) : Actor() {

    override fun draw(batch: Batch, parentAlpha: Float) {
        for (emitter in effect.emitters) {
            // Opacity is actor alpha times parent alpha, so 0.5 and 0.8 give 0.4.
            emitter.transparency.setHigh((color.a * parentAlpha))
        }
        effect.draw(batch)
    }

    override fun setColor(r: Float, g: Float, b: Float, a: Float) {
        super.setColor(r, g, b, a)
        for (emitter in effect.emitters) {
            // Only the first tint color's RGB is replaced; alpha reaches the emitters through
            // transparency in draw.
            emitter.tint.colors[0] = r
            emitter.tint.colors[1] = g
            emitter.tint.colors[2] = b
        }
    }

    override fun setColor(newColor: Color) {
        super.setColor(newColor)
        setColor(newColor.r, newColor.g, newColor.b, newColor.a)
    }

    override fun act(delta: Float) {
        effect.update(delta)
    }

    fun start() {
        effect.start()
    }

    override fun positionChanged() {
        effect.setPosition(x, y)
    }

    fun reset() = effect.reset()

}
