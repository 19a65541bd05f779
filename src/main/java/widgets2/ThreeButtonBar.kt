/*
 * Lays out a horizontal bar with two background plates. The back plate holds one tap target. The
 * wider plate, 20 units to its right, holds two tap targets, one per half. Each target is a
 * RippleWrapper whose click forwards to the optional Listener. The Style fields are read by the
 * property initializers, so they must all be set before construction.
 */
package widgets2

import app.effects.RippleWrapper
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable

class ThreeButtonBar(style: Style) : Group() {

    /**
     * Read at each click rather than at construction, so it can be set or replaced at any time;
     * while it is null, taps do nothing.
     */
    var listener: Listener? = null
    private val backImage = Image(style.backBg)
    private val centerImage = Image(style.doubleBg)
    private val leftTap = RippleWrapper(Image(style.backBtn), style.ripple.region)
    private val centerTap = RippleWrapper(Image(style.settingBtn), style.ripple.region)
    private val rightTap = RippleWrapper(Image(style.volumeBtn), style.ripple.region)

    init {
        leftTap.setSize(backImage.width, backImage.height)
        // The two targets on the wider plate each take half its width and its full height.
        centerTap.setSize(centerImage.width * 0.5f, centerImage.height)
        rightTap.setSize(centerImage.width * 0.5f, centerImage.height)
        leftTap.setPosition((backImage.width - leftTap.width) * 0.5f, (backImage.height - leftTap.height) * 0.5f)
        centerImage.x = backImage.x + backImage.width + 20
        // Centring the targets at 25% and 75% of the plate makes the two halves tile it exactly.
        // For example, a plate at x 120 with width 200 gives targets at 120 and 220, each 100
        // wide.
        centerTap.setPosition(centerImage.x + centerImage.width * 0.25f - centerTap.width * 0.5f, (centerImage.height - centerTap.height) * 0.5f)
        rightTap.setPosition(centerImage.x + centerImage.width * 0.75f - rightTap.width * 0.5f, (centerImage.height - rightTap.height) * 0.5f)
        leftTap.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                listener?.onLeftClicked()
            }
        })
        centerTap.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                listener?.onCenterClicked()
            }
        })
        rightTap.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                listener?.onRightClicked()
            }
        })
        // Each plate is added before its targets, so the targets are drawn on top of it and
        // receive touches first.
        addActor(backImage)
        addActor(leftTap)
        addActor(centerImage)
        addActor(centerTap)
        addActor(rightTap)
    }

    class Style() {
        lateinit var backBg: Drawable
        lateinit var backBtn: Drawable
        lateinit var doubleBg: Drawable
        lateinit var volumeBtn: Drawable
        lateinit var settingBtn: Drawable
        lateinit var ripple: TextureRegionDrawable
    }

    interface Listener {
        fun onLeftClicked()
        fun onCenterClicked()
        fun onRightClicked()
    }
}
