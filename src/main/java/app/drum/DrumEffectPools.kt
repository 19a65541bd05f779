/*
 * Hands out reusable drum hit effects and delayed actions from two TrackedPool instances, each
 * created with 32 passed to its constructor. Each obtain call overwrites the fields a caller
 * needs, because a pooled instance may still hold values from its last use. freePools calls
 * releaseAll on both pools and resetPools calls clear on both. pauseAll and resumeAll set the
 * paused flag on every object that each pool's obtained() lists.
 */
package app.drum

import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.utils.Align
import pool.TrackedPool

object DrumEffectPools {

    /**
     * newObject builds a fresh DrumEffect whenever the pool has to supply a new instance instead
     * of a reused one.
     */
    private val effectPool = object : TrackedPool<DrumEffect>(32) {
        override fun newObject(): DrumEffect {
            return DrumEffect()
        }
    }
    private val delayPool = object : TrackedPool<DelayedAction>(32) {
        override fun newObject(): DelayedAction {
            return DelayedAction()
        }
    }

    fun obtainDelayedAction(duration: Float, delayedAction: Action): DelayedAction {
        // Duration and wrapped action are set on every obtain, so a reused DelayedAction never
        // keeps the action from its last use.
        return delayPool.obtain().apply {
            this.duration = duration
            this.action = delayedAction
        }
    }

    fun obtainEffect(x: Float, y: Float, duration: Float): DrumEffect {
        return effectPool.obtain().apply {
            this.x = x
            this.y = y
            this.duration = duration
            // Alignment is set to center on every obtain, so x and y give the effect's center
            // rather than a corner.
            alignment = Align.center
        }
    }

    fun freePools() {
        effectPool.releaseAll()
        delayPool.releaseAll()
    }

    fun resetPools() {
        effectPool.clear()
        delayPool.clear()
    }

    fun pauseAll() {
        // Only objects listed by obtained() are touched, and the two pools are walked one after
        // the other.
        for (effect in effectPool.obtained()) {
            effect.paused = true
        }

        for (effect in delayPool.obtained()) {
            effect.paused = true
        }
    }

    fun resumeAll() {
        for (effect in effectPool.obtained()) {
            effect.paused = false
        }

        for (effect in delayPool.obtained()) {
            effect.paused = false
        }
    }
}
