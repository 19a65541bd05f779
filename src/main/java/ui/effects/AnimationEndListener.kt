package ui.effects

import android.view.animation.Animation

/**
 * An Animation.AnimationListener for callers that only react to the end of a view animation.
 */
abstract class AnimationEndListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    abstract override fun onAnimationEnd(animation: Animation?)
}
