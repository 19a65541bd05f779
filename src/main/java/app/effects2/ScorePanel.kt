/*
 * Lays out a two-lane hit track: a background with a main hit line, side frames, a fail zone, a
 * score bar hanging below the panel and a progress bar above it. Note circles come from one pool,
 * get a lane and start position, then travel toward the main line on pooled actions. A circle goes
 * back to its pool after fading out, or when a matching drum hit plays it. Score popups come from
 * a second pool and drift left after each hit. sizeChanged positions every child, and applyStyle
 * swaps drawables in place and restyles both pools.
 */
package app.effects2

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha
import com.badlogic.gdx.scenes.scene2d.actions.Actions.delay
import com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn
import com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut
import com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo
import com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel
import com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align
import app.drum.DrumEffectPools
import app.drum.toNoteColorOf
import font.shader.DistanceFieldShader
import kit.DrumType
import pool.TrackedPool as Pool
import app.game.CircleListener
import ui.TextLabel

/**
 * Both styles are vars because applyStyle replaces them; the create* helpers read the current
 * values, so any style built later follows the latest one.
 */
class ScorePanel(
  private var style: ScorePanelStyle,
  private var progressBarStyle: ProgressStyle,
) : Group() {

  class ScorePanelStyle {
    lateinit var bg: Drawable
    lateinit var mainLine: Drawable
    lateinit var mainLineFrame: Drawable
    lateinit var failZone: Drawable
    lateinit var circleFrame: Drawable
    lateinit var eventBass: Drawable
    lateinit var eventCymbal: Drawable
    lateinit var eventTom: Drawable
    lateinit var eventSnare: Drawable
    lateinit var circleTail: Drawable
    lateinit var particles: ParticleEffect
    lateinit var glow: Drawable
    lateinit var glowCircle: Drawable

    lateinit var circleScoreFont: BitmapFont
    lateinit var circleScoreBg: Drawable
    lateinit var circleScoreShader: DistanceFieldShader
    lateinit var scoreBarStyle: ScoreBarStyle
  }

  class ScoreBarStyle {
    lateinit var scoreFont: BitmapFont
    lateinit var scoreColor: Color
    lateinit var scoreBar: Drawable
    lateinit var highlight: Drawable
    lateinit var scoreShader: DistanceFieldShader
  }

  class ProgressStyle {
    lateinit var background: Drawable
    lateinit var knob: Drawable
  }

  private val progressBar = CallbackProgressBar(createProgressStyle())
  private val circlePool = CirclePool(style)
  private val scoreLabelPool = ScoreLabelPool(createLabelStyle())

  private val background = Image(style.bg)
  private val mainLine = Image(style.mainLine)
  private val leftFrame = Image(style.mainLineFrame)
  private val rightFrame = Image(style.mainLineFrame)
  private val scoreBarBg = Image(style.scoreBarStyle.scoreBar)
  private val highlight = Image(style.scoreBarStyle.highlight)

  private val failZoneImage = Image(style.failZone)
  private val scoreLabel = TextLabel("", createScoreStyle())

  /**
   * Circles currently playing a hit through activateCircle. This keeps one circle from being
   * played twice and lets applyStyle restyle them.
   */
  private val activeCircles = mutableListOf<DrumHitEffect>()

  /**
   * Children are added before setSize because setSize triggers sizeChanged, which positions all of
   * them.
   */
  init {
    addActor(background)
    addActor(mainLine)
    addActor(leftFrame)
    addActor(rightFrame)
    addActor(scoreBarBg)
    addActor(scoreLabel)
    addActor(failZoneImage)
    addActor(highlight)
    addActor(progressBar)
    setSize(1136F, background.height + progressBar.height)
  }

  /**
   * Sets the colour, including its alpha, then fades in and out over 0.4 s in total. Clearing
   * first makes a new flash restart a running one.
   */
  private fun flashActor(actor: Actor, color: Color) {
    actor.clearActions()
    actor.color = color
    actor.addAction(
      sequence(
        fadeIn(0.2f),
        fadeOut(0.2f),
      ),
    )
  }

  private fun createLabelStyle(): LabelBadge.LabelBadgeStyle {
    return LabelBadge.LabelBadgeStyle().apply {
      bg = style.circleScoreBg
      font = style.circleScoreFont
      shader = style.circleScoreShader
    }
  }

  private fun createScoreStyle(): TextLabel.HudLabelStyle {
    return TextLabel.HudLabelStyle(style.scoreBarStyle.scoreFont, style.scoreBarStyle.scoreColor)
  }
  private fun createProgressStyle(): ProgressBar.ProgressBarStyle {
    return ProgressBar.ProgressBarStyle(
      progressBarStyle.background,
      progressBarStyle.knob,
    )
  }

  /**
   * Must run after setupCircle, since the distances below are taken from the circle's start
   * position.
   */
  private fun launchCircle(circle: DrumHitEffect, duration: Float) {
    with(circle) {
      val lineX = mainLine.x + mainLine.width * 0.5f
      val failX = failZoneImage.x + width * 0.5f
      val midY = y + height * 0.5f
      // Example: x = 1000, lineX = 200, failX = 50 with duration 2 gives 2 × 950 / 800 = 2.375 s
      // to the fail point.
      val distanceToLine = (x - lineX)
      val distanceToFail = (x - failX)
      // keeps the speed that brings the circle to the main line in [duration]
      val durationToFail = duration * distanceToFail / distanceToLine
      setTriggerPoint(mainLine.x, mainLine.y)
      startIdle()
      color.a = 0f
      // The parallel block lasts as long as its longest child. The listener fires after duration,
      // then the circle fades out over a tenth of durationToFail and goes back to the pool.
      addAction(
        sequence(
          parallel(
            DrumEffectPools.obtainDelayedAction(duration, Actions.run { listener.onIdealReached() }),
            DrumEffectPools.obtainEffect(failX, midY, durationToFail),
            fadeIn(1.11f),
          ),
          fadeOut(durationToFail * 0.1f),
          Actions.run {
            circlePool.free(this)
          },
        ),
      )
    }
  }

  /**
   * Resets a pooled circle and puts it at the right edge on lane index.
   */
  private fun setupCircle(
    circle: DrumHitEffect,
    circleStyle: CircleStyle,
    index: Int,
    listener: CircleListener,
  ) {
    circle.reset()
    circle.setBodyColor(circleStyle)
    circle.listener = listener
    circle.setDrumColor(circleStyle)
    circle.setIndex(index)
    // Lanes are centred at (index + 1) / 3 of the panel height. With a height of 300 and a 60-high
    // circle, y is 70 for index 0 and 170 for index 1.
    circle.setPosition(
      width - circle.width,
      ((index + 1) * height) / 3f - circle.height * 0.5f,
    )
  }

  /**
   * Returns the label to the pool and detaches it from this group.
   */
  private fun releaseScore(circleScore: LabelBadge) {
    scoreLabelPool.free(circleScore)
    circleScore.remove()
  }

  private fun showScoreText(color: Color, value: Int, index: Int) {
    val circleScore = scoreLabelPool.obtain()
    circleScore.reset()
    circleScore.setColor(color)
    circleScore.setText(value.toString())
    // Inserted just after the progress bar in the child order, so it draws above it.
    addActorAfter(progressBar, circleScore)
    val mainLineCenter = mainLine.x + mainLine.width * 0.5f
    val circleFrameCenter = (height * (index + 1)) / 3f
    val circleScoreCenterY = circleFrameCenter - circleScore.height * 0.5f
    val circleScoreCenterX = mainLineCenter - circleScore.width * 0.5f
    circleScore.color.a = 0f
    circleScore.setPosition(circleScoreCenterX, circleScoreCenterY)
    // Fades in over 0.3 s and slides left until its centre reaches x = 0 in 0.8 s. From 0.65 s it
    // fades out for 0.15 s, so it is invisible when the move ends and the label is released.
    circleScore.addAction(
      sequence(
        parallel(
          alpha(1f, 0.3f),
          moveTo(
            -circleScore.width * 0.5f,
            circleScoreCenterY,
            0.8f,
          ),
          delay(
            0.65f,
            fadeOut(0.15f),
          ),
        ),
        Actions.run { releaseScore(circleScore) },
      ),
    )
  }

  /**
   * Everything is placed from the current width and the background's position.
   */
  override fun sizeChanged() {
    super.sizeChanged()
    progressBar.width = width
    // This adds to the progress bar's current y, so the bar ends up above the background.
    progressBar.y += background.height
    background.x = (width - background.width) / 2f
    mainLine.color.a = 0f
    // The main line sits 108 units in from the background's left edge and starts hidden.
    mainLine.setPosition(background.x + 108F, 0F)
    // Mirrored with a negative scaleX, which draws it leftward from its x. Placing it one
    // frame-width past the line's right edge puts it against the line.
    rightFrame.scaleX *= -1
    rightFrame.setPosition(mainLine.x + mainLine.width + leftFrame.width, 0F)
    leftFrame.setPosition(mainLine.x - leftFrame.width, 0F)
    leftFrame.color.a = 0f
    rightFrame.color.a = 0f
    // Hangs below the panel, at negative y, centred horizontally; the score label is centred on
    // it.
    scoreBarBg.setPosition(
      width / 2 - scoreBarBg.width / 2,
      -scoreBarBg.height,
    )

    scoreLabel.setAlignment(Align.center)
    scoreLabel.setPosition(
      scoreBarBg.x + scoreBarBg.width / 2,
      scoreBarBg.y + scoreBarBg.height / 2,
    )
    scoreLabel.setShader(style.scoreBarStyle.scoreShader)
    failZoneImage.color.a = 0f
    failZoneImage.x = 0f
    highlight.color.a = 0f
    highlight.setPosition((width - highlight.width) * 0.5f, -highlight.height)
  }

  fun setOnClick(onClick: () -> Unit) {
    mainLine?.addListener(object : ClickListener() {
      override fun clicked(event: InputEvent, x: Float, y: Float) {
        // clicked fires on release; justTouched is true only in a frame where a new touch began,
        // so the callback is skipped in that case.
        val isPressed = Gdx.input.justTouched()
        if (!isPressed) {
          onClick.invoke()
        }
      }
    })
  }

  fun addCircle(duration: Float, index: Int, color: CircleStyle, listener: CircleListener) {
    require(duration >= 0f)
    // Only two lanes exist, matching the rows used by setupCircle and showScoreText.
    require(index in 0..1)
    val circle = circlePool.obtain()
    // Order matters: the position must be set before launchCircle reads it.
    setupCircle(circle, color, index, listener)
    launchCircle(circle, duration)
    addActor(circle)
  }

  fun flashScore(color: Color, value: Int, index: Int) {
    flashActor(leftFrame, color)
    flashActor(rightFrame, color)
    showScoreText(color, value, index)
  }

  fun flashFailZone() {
    failZoneImage.clearActions()
    failZoneImage.addAction(
      sequence(
        alpha(0f),
        alpha(1f, 0.1f),
        alpha(0f, 0.3f),
      ),
    )
  }

  fun flashHighlight() {
    highlight.clearActions()
    highlight.addAction(
      delay(
        1.8f,
        sequence(
          alpha(1f, 0.4f),
          alpha(0f, 0.4f),
        ),
      ),
    )
  }

  fun setListener(listener: (CallbackProgressBar) -> Unit) {
    progressBar.listener = listener
  }

  fun clearScoreText() {
    scoreLabel.setText("")
  }

  fun setScoreValue(value: Int) {
    val text = value.toString()
    scoreLabel.setText(text)
  }

  fun startEffects() {
    DrumEffectPools.pauseAll()
  }

  fun stopEffects() {
    DrumEffectPools.resumeAll()
  }

  fun activateCircle(drumType: DrumType) {
    val color = drumType.toNoteColorOf()
    // Picks the first obtained circle whose drum colour is the very same instance as the hit's
    // colour, is not already playing, and horizontally overlaps the main line. If none match,
    // nothing happens.
    circlePool.obtained().find {
      it.getDrumColor() === color &&
        it !in activeCircles &&
        it.x < mainLine.x + mainLine.width &&
        it.x + it.width > mainLine.x
    }?.let { circle ->
      activeCircles += circle
      // When playback completes, the circle returns to the pool and leaves the active list.
      circle.play(drumType) {
        circlePool.free(circle)
        activeCircles.remove(circle)
      }
    }
  }

  /**
   * Drops the active list, returns both pools' obtained objects and empties them, then frees and
   * resets the shared effect pools.
   */
  fun clearAll() {
    activeCircles.clear()
    scoreLabelPool.releaseAll()
    scoreLabelPool.clear()
    circlePool.releaseAll()
    circlePool.clear()
    DrumEffectPools.freePools()
    DrumEffectPools.resetPools()
  }

  /**
   * Keeps the existing actors and swaps their drawables, so layout and running actions stay as
   * they are.
   */
  fun applyStyle(style: ScorePanelStyle, progressBarStyle: ProgressStyle) {
    this.style = style
    this.progressBarStyle = progressBarStyle

    background.setDrawable(style.bg)
    mainLine.setDrawable(style.mainLine)
    leftFrame.setDrawable(style.mainLineFrame)
    rightFrame.setDrawable(style.mainLineFrame)
    scoreBarBg.setDrawable(style.scoreBarStyle.scoreBar)
    highlight.setDrawable(style.scoreBarStyle.highlight)
    failZoneImage.setDrawable(style.failZone)
    scoreLabel.setStyle(createScoreStyle())
    scoreLabel.setShader(style.scoreBarStyle.scoreShader)

    progressBar.replaceKnob(createProgressStyle())
    circlePool.applyStyle(style)
    scoreLabelPool.applyStyle(createLabelStyle())

    activeCircles.forEach { circle -> circle.setStyle(style) }
  }

  /**
   * Capacity 32 is passed to TrackedPool. newObject reads the current style, so circles created
   * after applyStyle use the new one.
   */
  private class CirclePool(
    private var style: ScorePanelStyle,
  ) : Pool<DrumHitEffect>(32) {

    override fun newObject(): DrumHitEffect {
      return DrumHitEffect(style)
    }

    /**
     * Clearing drops the free circles built with the old style; circles still in use are restyled
     * in place.
     */
    fun applyStyle(style: ScorePanelStyle) {
      this.style = style
      clear()
      obtained().forEach { circle -> circle.setStyle(style) }
    }
  }

  /**
   * Same pattern as CirclePool, with capacity 16, for score popup labels.
   */
  private class ScoreLabelPool(
    private var style: LabelBadge.LabelBadgeStyle,
  ) : Pool<LabelBadge>(16) {

    override fun newObject(): LabelBadge {
      return LabelBadge(style)
    }

    /**
     * releaseAll runs before clear, so the free list is emptied after labels in use are returned.
     */
    fun applyStyle(style: LabelBadge.LabelBadgeStyle) {
      this.style = style
      releaseAll()
      clear()
      obtained().forEach { label -> label.applyStyle(style) }
    }
  }

  private companion object
}
