/*
 * Plays a short pop-up animation for a score multiplier over a shared background strip. The
 * constructor turns each style drawable into an Image, stacks them all at one spot inside the
 * background and hides everything. showMultiplier then animates only the image picked by the
 * level, together with the background.
 */
package app.effects2

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha
import com.badlogic.gdx.scenes.scene2d.actions.Actions.delay
import com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel
import com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo
import com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align
import gameplay.Level

class MultiplierPanel(style: MultiplierStyle) : Group() {

  class MultiplierStyle {
    lateinit var multiplyers: Array<Drawable>
    lateinit var multiplyerBg: Drawable
  }

  private val multiplierViews = style.multiplyers.map { Image(it) }.toTypedArray()
  private val multiplierBg = Image(style.multiplyerBg)

  init {
    setWidth(1136F)
    addActor(multiplierBg)
    multiplierViews.indices.forEach { addActor(multiplierViews[it]) }
    // The background is centred in the 1136-wide group with its top edge at y = 40. The images
    // below are placed relative to it, so it must be positioned first.
    multiplierBg.setPosition(width / 2.0f, 40F, Align.top)

    multiplierViews.forEach { view ->
      view.color.a = 0f
      view.setOrigin(Align.center)
      view.setPosition(
        multiplierBg.x + multiplierBg.width / 2.0f,
        multiplierBg.y + multiplierBg.height / 1.5f,
        Align.top,
      )
    }

    multiplierBg.color.a = 0f
  }

  companion object

  fun showMultiplier(scoreMultiplier: Level) {
    // levelIndex() is used as one-based: 1 picks the first image, and 0 or anything above the
    // array size throws.
    multiplierViews[scoreMultiplier.levelIndex() - 1].apply {
      clearActions()
      addAction(
        sequence(
          parallel(
            sequence(
              scaleTo(4.0f, 4.0f, 0.2988f),
              scaleTo(0.5f, 0.5f, 0.45f),
            ),
            alpha(1f, 0.45f),
          ),
          scaleTo(1.0f, 1.0f, 0.45f),
          delay(0.45f, parallel(scaleTo(0.0f, 0.0f, 0.45f), alpha(0f, 0.45f))),
        ),
      )
    }

    multiplierBg.apply {
      clearActions()
      addAction(
        sequence(
          alpha(1f, 0.504f),
          delay(0.396f, alpha(0f, 1.296f)),
        ),
      )
    }
  }
}
