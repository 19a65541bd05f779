/*
 * A button for the onboarding screen that pulses its whole view in scale and sweeps a glare image
 * across its width. The scale pulse is an ObjectAnimator built once in init and started on attach.
 * The glare is a view Animation set that is rebuilt on each size change, because how far it
 * travels equals the new width. The resizing flag is shared by those methods and the end listener,
 * which restarts the pulse whenever it ends unless a resize or detach is under way.
 */
package com.dradario.integration.features.onboarding.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dradario.realdrum2free.R

class GlareButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Scales this view to 1.1 and back without end; after a cancel the listener starts it again
     * unless resizing is true.
     */
    private val glareAnimator: ObjectAnimator
    /**
     * True while the pulse is being cancelled on purpose, so the end listener leaves it stopped.
     */
    private var resizing: Boolean = false

    init {
        // Inflates into this layout, so children such as glare_image and glare_text are found with
        // findViewById on this view.
        inflate(context, R.layout.view_button_glare, this)
        background = ContextCompat.getDrawable(context, R.drawable.selector_trial_btn)
        minHeight =
                context.resources.getDimension(R.dimen.onboarding_button_height).toInt()
        minWidth =
                 context.resources.getDimension(R.dimen.onboarding_button_width).toInt()

        // With one value per property the animator starts from the current scale, so from 1.0 it
        // grows to 1.1 in 900 ms and REVERSE brings it back, one full pulse every 1800 ms.
        glareAnimator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.1f))
        glareAnimator.duration = 900
        glareAnimator.repeatCount = ObjectAnimator.INFINITE
        glareAnimator.repeatMode = ObjectAnimator.REVERSE
        glareAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            // cancel() also ends the animator. The flag stops that end from restarting it in the
            // middle of a resize or while the view is detached.
            override fun onAnimationEnd(animation: Animator?) {
                if (!resizing) {
                    glareAnimator.start()
                }
            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Set before clearing and cancelling so that the end callback fired by cancel() does not
        // restart the pulse during the resize.
        resizing = true
        findViewById<ImageView>(R.id.glare_image).clearAnimation()
        glareAnimator.cancel()
        // Moves from an x offset of 0 to the full new width, so the glare crosses the whole
        // button; a width of 800 px gives a travel of 800 px in 1800 ms.
        val translate = TranslateAnimation(0f, w.toFloat(), 0f, 0f)

        val alpha = AlphaAnimation(0f, 1f)

        alpha.duration = 1800
        translate.duration = 1800

        translate.repeatMode = Animation.RESTART
        translate.repeatCount = Animation.INFINITE
        alpha.repeatMode = Animation.RESTART
        alpha.repeatCount = Animation.INFINITE

        // Passing false lets the alpha and translate animations each keep their own interpolator.
        val animations = AnimationSet(false)
        animations.addAnimation(alpha)
        animations.addAnimation(translate)

        findViewById<ImageView>(R.id.glare_image).setAnimation(
                animations)
        // Cleared only once the new glare is in place, so that from here on an end of the pulse
        // restarts it again.
        resizing = false
        findViewById<ImageView>(R.id.glare_image).animation.start()
        glareAnimator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reset because onDetachedFromWindow leaves it true; the pulse is started again on each
        // attach.
        resizing = false
        glareAnimator.start()
    }

    override fun onDetachedFromWindow() {
        // Set before cancel() so the end callback doesn't restart the pulse while detached.
        resizing = true
        glareAnimator.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Sets the label on the inflated glare_text child, since the view has no text of its own.
     */
    fun setText(text: String) {
        findViewById<TextView>(R.id.glare_text).text = text
    }
}
