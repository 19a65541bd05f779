/*
 * View animation helpers: a looping pulse that scales a view up and bounces it back, and a factory
 * for an Animator that moves the top padding while keeping the other three sides.
 */
package ui.effects

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.BounceInterpolator

internal fun View.playPulse() {
    // Scales up to 1.1 over 300 ms on both axes; ofFloat with a single value starts from the
    // property's current value.
    val scaleUpY = ObjectAnimator.ofFloat(this@playPulse, View.SCALE_Y, 1.1f).apply {
        duration = 300
    }
    val scaleUpX = ObjectAnimator.ofFloat(this@playPulse, View.SCALE_X, 1.1f).apply {
        duration = 300
    }

    val scaleDownAnimators = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(this@playPulse, View.SCALE_Y, 1f).apply {
                interpolator = BounceInterpolator()
                duration = 700
            },
            ObjectAnimator.ofFloat(this@playPulse, View.SCALE_X, 1f).apply {
                interpolator = BounceInterpolator()
                duration = 700
            }
        )
    }


    // Declared before it is assigned so that the listener inside the set can restart the same set.
    lateinit var pulseAnimation: AnimatorSet

    // Restarts itself when finished, so the pulse repeats while the view stays in its window and
    // the pulse is not cancelled
   pulseAnimation = AnimatorSet().apply {
        // The delay applies on each restart, so one cycle lasts 500 + 300 + 700 = 1500 ms.
        startDelay = 500
        play(scaleUpX).with(scaleUpY).before(scaleDownAnimators)
        addListener(object: AnimatorListenerAdapter() {
            // Needed because onAnimationEnd also fires after a cancel; once the flag is set, the
            // pulse never restarts.
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!cancelled && isAttachedToWindow) pulseAnimation.start()
            }
        })
    }
    pulseAnimation.start()
}
internal fun View.createPaddingTopAnimation(targetPaddingTop: Int, duration: Long): Animator {
    return ValueAnimator.ofInt(paddingTop, targetPaddingTop).apply {
        // The caller starts the animator; on each frame the current value is written into
        // paddingTop.
        addUpdateListener {  updatePaddingTop(it) }
        this.duration = duration
    }
}

private fun View.updatePaddingTop(valueAnimator: ValueAnimator) {
    val left = paddingLeft
    val top = valueAnimator.animatedValue as Int
    val right = paddingRight
    val bottom = paddingBottom
    setPadding(left, top, right, bottom)
}
