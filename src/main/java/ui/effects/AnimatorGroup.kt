/*
 * Runs one endAction after every registered animator, plain Animator or ViewPropertyAnimator, has
 * reported its end, counting ends in a shared counter. Animators are registered with the add
 * methods first, then started together by startAll.
 */
package ui.effects

import android.animation.Animator
import android.view.ViewPropertyAnimator

/**
 * With nothing added, endAction is never called.
 */
internal class AnimatorGroup(private val endAction: () -> Unit) {

    /**
     * Never reset, so after the group has fired once, further ends push the count past the total
     * and endAction does not run again.
     */
    private var finishedCount = 0

    private val animators = mutableListOf<Animator>()
    private val viewPropertyAnimators = mutableListOf<ViewPropertyAnimator>()

    // Every finished animation counts, of both kinds
    private fun onAnimatorFinished() {
        ++finishedCount
        // Fires on the end that makes the count equal the total; with two Animators and one
        // ViewPropertyAnimator it fires on the third end.
        if (finishedCount == animators.size + viewPropertyAnimators.size) {
            endAction()
        }
    }

    fun addAnimator(anim: Animator) {
        anim.addListener(object : OnceEndAnimatorListener() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                onAnimatorFinished()
            }
        })
        animators += anim
    }

    fun addViewPropertyAnimator(anim: ViewPropertyAnimator) {
        viewPropertyAnimators += anim
        // setListener replaces any listener already set on this ViewPropertyAnimator, whereas
        // addListener above keeps existing Animator listeners.
        anim.setListener(object : OnceEndAnimatorListener() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                onAnimatorFinished()
            }
        })
    }

    fun startAll() {
        viewPropertyAnimators.forEach(ViewPropertyAnimator::start)
        animators.forEach(Animator::start)
    }
}
