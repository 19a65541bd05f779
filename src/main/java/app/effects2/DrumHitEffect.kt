/*
 * Draws a pooled drum-hit marker as a scene2d group that stacks, bottom to top, the halo,
 * particles, core, flash and ring, and tints them all from one CircleStyle. While the group moves,
 * positionChanged checks it against a trigger x and tells the listener once when the group's right
 * edge passes left of it. play() reports the hit and starts timed scale and alpha actions, then
 * calls its callback when the core's sequence ends. One triggered flag stops both paths, so only
 * the first of passing the trigger or play() has any effect until reset(). reset() restores
 * colours and scales and detaches the group so a pool can reuse it. The listener is lateinit and
 * must be set before the group moves or play() runs.
 */
package app.effects2

import app.effects2.ScorePanel.ScorePanelStyle
import app.game.CircleListener
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha
import com.badlogic.gdx.scenes.scene2d.actions.Actions.delay
import com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut
import com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel
import com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Pool
import kit.DrumType

class DrumHitEffect(private var style: ScorePanelStyle) : Group(), Pool.Poolable {
    private val core = Image()
    private val ring = Image(style.glowCircle)
    private val flash = Image(style.glow)
    private val halo = Image(style.circleTail)

    private val particles = ParticleEffectActor(ParticleEffect(style.particles))
    private var index = 0

    private var finished = false
    /**
     * Receives onTriggered when the marker passes the trigger point and onHit when play() runs.
     */
    lateinit var listener: CircleListener
    /**
     * The current drum colour; play() sends its tint in onHit and setStyle uses it to choose the
     * core drawable.
     */
    private var color = CircleStyle.YELLOW
    /**
     * Set by either onTrigger or play(), and cleared only by reset(); after it is set, play() and
     * the trigger check return at once.
     */
    private var triggered = false

    private var triggerX = 0f
    private var triggerY = 0f

    init {
        touchable = Touchable.disabled
        // The particle effect starts when the group is built, not when play() runs.
        particles.start()
        addActor(halo)
        addActor(particles)
        addActor(core)
        addActor(flash)
        addActor(ring)
    }

    private fun onTrigger() {
        triggered = true
        listener.onTriggered()
    }

    private fun resetActor(actor: Actor) {
        // Each call also tints the whole group yellow; the white assigned below then overrides
        // that tint on the actor being reset.
        setDrumColor(CircleStyle.YELLOW)
        actor.clearActions()
        actor.scaleX = 1f
        actor.scaleY = 1f
        actor.color = Color.WHITE
    }

    fun startIdle() {
        // After a 0.185 s delay, the halo fades to 35% alpha over 0.37 s; the core spins one full
        // turn every 4 s until its actions are cleared.
        halo.addAction(Actions.delay(0.185f, Actions.alpha(0.35f, 0.37f)))
        core.addAction(Actions.forever(Actions.rotateBy(360f, 4f)))
    }

    fun play(drumType: DrumType, onFinish: () -> Unit) {
        if (triggered) return
        triggered = true
        // finished is never changed in this class, so onHit always receives false here.
        listener.onHit(drumType, color.tint(), finished)
        // Removes only the group's own actions; child actions such as the idle core rotation keep
        // running.
        clearActions()

        with(halo) {
            addAction(alpha(0f, 0.05f))
        }

        with(flash) {
            addAction(Actions.sequence(delay(0.35f), alpha(1f, 0.05f), alpha(0f, 0.1f)))
        }

        with(ring) {
            // From 0.35 s, the ring grows to 1.5x over 0.15 s while its alpha rises to 0.8; the
            // fade-out queued below starts at 0.40 s and overlaps the growth.
            addAction(delay(0.35f, parallel(scaleTo(1.5f, 1.5f, 0.15f), alpha(0.8f, 0.05f))))
            addAction(delay(0.40f, fadeOut(0.05f)))
        }

        // The whole group fades from 0.4 s to 0.5 s, the same time the flash ends.
        addAction(delay(0.4f, fadeOut(0.1f)))

        // The steps take 0.075 + 0.075 + 0.2 + 0.05 = 0.4 s, so onFinish runs while the group fade
        // and the flash are still playing.
        core.addAction(Actions.sequence(
            Actions.scaleTo(1.1f, 1.1f, 0.075f),
            Actions.scaleTo(0.6f, 0.6f, 0.075f),
            Actions.scaleTo(1.5f, 1.5f, 0.2f),
            Actions.scaleTo(0.9f, 0.9f, 0.05f),
            Actions.run {
                onFinish()
            }
        ))
    }

    /**
     * Both BLUE and PURPLE map to the cymbal drawable.
     */
    private fun drawableFor(style: CircleStyle) = when(style) {
        CircleStyle.GREEN -> this.style.eventTom
        CircleStyle.BLUE -> this.style.eventCymbal
        CircleStyle.ORANGE -> this.style.eventSnare
        CircleStyle.YELLOW -> this.style.eventBass
        CircleStyle.PURPLE -> this.style.eventCymbal
    }

    fun getDrumColor(): CircleStyle = color

    fun setDrumColor(value: CircleStyle) {
        color = value
        setColor(value.tint())
    }

    fun setBodyColor(color: CircleStyle) {
        val drawable = drawableFor(color)

        core.drawable = drawable
        // Sizing the group to the core calls sizeChanged, which centres the other layers on the
        // new size.
        core.setSize(drawable.minWidth, drawable.minHeight)

        this.setSize(core.width, core.height)

        // Actions with no duration set alpha 0 on the next act, so the flash, ring and halo stay
        // hidden until play() or startIdle() fades them in.
        flash.addAction(alpha(0f))
        ring.addAction(alpha(0f))
        halo.addAction(alpha(0f))
    }

    override fun positionChanged() {
        super.positionChanged()

        if (triggered) return

        // Example: x = -50, width = 40 and triggerX = 0 give a right edge of -10, which is less
        // than 0, so the marker triggers.
        if (this.x + this.width < triggerX) {
            onTrigger()
        }
    }

    override fun reset() {
        triggered = false
        particles.reset()
        core.drawable = null
        resetActor(this)
        resetActor(halo)
        resetActor(core)
        resetActor(flash)
        resetActor(ring)

        // Removes the group from its parent so a pooled instance starts detached.
        this.remove()
    }

    fun setTriggerPoint(x : Float, y : Float) {
        this.triggerX = x
        this.triggerY = y
    }

    /**
     * Propagates the tint to every layer, including the particle effect.
     */
    override fun setColor(color: Color) {
        super.setColor(color)
        core.color = color
        flash.color = color
        ring.color = color
        particles.setColor(color)
        halo.color = color
    }

    override fun sizeChanged() {
        super.sizeChanged()

        val halfWidth = width * 0.5f
        val halfHeight = height * 0.5f
        setOrigin(halfWidth, halfHeight)
        core.setOrigin(halfWidth, halfHeight)
        ring.setOrigin(Align.center)
        flash.setOrigin(Align.center)
        ring.setPosition(halfWidth - ring.width / 2f, halfHeight - ring.height / 2f)
        flash.setPosition(halfWidth - flash.width / 2f, halfHeight - flash.height / 2f)
        particles.setPosition(halfWidth, halfHeight)
        // The halo's left edge sits at the centre and it is centred vertically, so it extends to
        // the right of the core.
        halo.setPosition(halfWidth, halfHeight - halo.height * 0.5f)
    }

    fun setStyle(style: ScorePanelStyle) {
        this.style = style
        // The core drawable follows the current drum colour rather than any colour given earlier
        // to setBodyColor.
        core.drawable = drawableFor(color)
        ring.drawable = style.glowCircle
        flash.drawable = style.glow
        halo.drawable = style.circleTail
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    companion object
}
