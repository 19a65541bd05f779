/*
 * A non-touchable group with a right-aligned background image and a centred, auto-shrinking label,
 * plus three icon slots. Each setStageIcon call places an icon in a hidden slot, laid out in a
 * horizontal row centred in the view. These groups are not yet children of the view. The third
 * call adds all three and animates them into a stack centred over the background. setAnimated only
 * affects that later reveal. setText and sizeChanged both re-run the label layout.
 */
package app.feature

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha
import com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo
import com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel
import com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align

class RewardStageView(private val style: Style) : Group() {

    class Style {

        lateinit var textFont: BitmapFont

        lateinit var bg: Drawable

        lateinit var iconBg: Drawable

    }

    /**
     * Counts setStageIcon calls, whichever slot each call fills. The third call triggers the
     * reveal.
     */
    private var stageCount = 0

    private val stageGroups = listOf(
        Group(), Group(), Group()
    )

    private val background = Image(style.bg)

    private val label = Label("", Label.LabelStyle(style.textFont, Color.WHITE))

    private var animated = true

    init {
        touchable = Touchable.disabled

        addActor(background)
        addActor(label)
    }

    private fun animateStage(view: Group, index: Int, animated: Boolean) {
        // This x centres the slot over the background, because the background's left edge is at
        // width minus background.width.
        val x = width - (background.width + view.width) * .5f
        // With 84-pixel slots, indexes 0, 1 and 2 give y values of 40, 82 and 124, so each slot
        // overlaps the one below it by half.
        val y = 0.5F * index * (view.height) + 40F

        if (!animated) {
            view.setPosition(x, y)
        }

        // The slot first fades to half opacity, then fades in fully while it moves. Without
        // animation the move takes no time, and the position was already set above.
        view.addAction(
            sequence(
                Actions.alpha(0.5F, 0.5F),
                parallel(
                    alpha(1F, 0.5F),
                    moveTo(x, y, if (animated) 0.5F else 0F, Interpolation.sineOut)
                )
            )
        )
    }

    private fun showStages(animated: Boolean) {
        stageGroups.forEach(::addActor)

        // The list is reversed, so slot 2 goes to the bottom of the stack and slot 0 to the top.
        stageGroups.reversed().forEachIndexed { i, group -> animateStage(group, i, animated) }
    }

    private fun layoutLabel() {
        background.setPosition(width - background.width, .0F)

        // The font scale shrinks in proportion to the overflow. For example, a preferred width of
        // 300 on a 200-wide background takes a scale of 1 down to about 0.67.
        if (label.prefWidth > background.width) {
            label.setFontScale(label.fontScaleX * background.width / label.prefWidth)
        }

        label.setPosition(
            background.x + background.width * .5F - label.prefWidth * .5F,
            background.y + 20F
        )
    }

    fun setStageIcon(stage: Int, icon: Image) {
        require(stageCount < 3)

        // The frame is added after the icon, so it draws on top of the icon.
        val background = Image(style.iconBg)

        background.setSize(84F, 84F)
        background.setAlign(Align.center)

        stageGroups[stage].apply {
            setSize(84F, 84F)

            addActor(icon)
            addActor(background)

            icon.setSize(84F, 84F)
            icon.setPosition(
                (width - icon.width) * .5f,
                (height - icon.height) * .5f,
            )

            // These are the view's own centre coordinates, not the slot group's.
            val centerX = this@RewardStageView.width * .5F
            val centerY = this@RewardStageView.height * .5F

            color.a = 0F

            y = centerY - icon.height * .5F

            // For a 600-wide view and 84-wide slots, x is 154, 258 and 362, which leaves 20-pixel
            // gaps in a centred row.
            when (stage) {
                0 -> x = centerX - width * 1.5F - 20F
                1 -> x = centerX - width * .5F;
                2 -> x = centerX + width * .5F + 20F;
            }
        }

        stageCount++

        if (3 == stageCount) {
            showStages(animated)
        }
    }

    fun setText(text: String) {
        label.setText(text)
        layoutLabel()
    }

    fun setAnimated(animated: Boolean) {
        // This changes only the reveal that starts when the third icon arrives.
        this.animated = animated
    }

    override fun sizeChanged() {
        layoutLabel()
    }

}
