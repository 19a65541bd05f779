/*
 * Animator listener with empty callbacks for subclasses to override; onAnimationEnd only records
 * in a private flag that an end was seen.
 */
package ui.effects

import android.animation.Animator

open class OnceEndAnimatorListener : Animator.AnimatorListener {

    private var ended = false

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        if (ended) {
            return
        }
        ended = true
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {}

}
