/*
 * Draws a tutorial overlay over an activity's decor view: a dimming layout with a hole over a
 * target view, a text tip beside the hole, and a pulsing pointer on top. The constructor styles
 * the tip and pointer. show() adds the three views once, fades them in, starts the pulse loop and
 * puts one layout listener on the target. On each layout pass of the target, that listener moves
 * the hole, then the tip, then the pointer. detachViews() stops the pulse, drops the listener and
 * removes the views. A figure passed to setHoleFigure is used from the next layout pass.
 */
package tutorial.overlay

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.appcompat.R.style as AppCompatStyles
import com.dradario.realdrum2free.R.dimen as DimenRes
import app.feature.DrawableIds
import app.storage.getDrawableCompat
import com.dradario.integration.features.choosemusician.tutorial.widgets.HoleFrameLayout
import tutorial.overlay.TipContent.TipAlignment

/**
 * Tutorial overlay.
 */
class TutorialOverlay(private val activity: Activity) {

    /**
     * Views & attrs
     */
    private val rootView = activity.window.decorView as? ViewGroup
    /**
     * Shows holeFigure as a cut-out; updateHole gives it the current figure on every reposition.
     */
    private var holeLayout = HoleFrameLayout(activity)

    //subviews
    private var tipView: TextView = TextView(activity)
    /**
     * The same object is changed in place by show(), so the layout listener always reads the
     * latest title and alignment.
     */
    private var tipContent = TipContent()
    private var holeFigure: HoleFigure = CircleHoleFigure()
    private var pointerView = ImageView(activity)
    private var animatorSet = AnimatorSet()
    /**
     * The listener and the view it is registered on are kept as a pair, so the listener can be
     * removed from that same view.
     */
    private var layoutListener: View.OnLayoutChangeListener? = null
    private var listenedView: View? = null

    init {
        setupTip()
        setupPointer()
    }

    /**
     * Alpha is reset to 0 first, so the hole fades in over 1000 ms even when show() is called
     * while it is already visible.
     */
    private fun fadeInHole() {
        holeLayout.alpha = 0.0f
        holeLayout.animate()
                .alpha(1.0f)
                .setDuration(1000L)
                .start()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animatePulse(target: View) {
        // Listeners are removed before cancel because cancelling an AnimatorSet fires
        // onAnimationEnd, and PulseAnimatorListener would then restart the loop.
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        animatorSet = AnimatorSet()

        val pulseListener = PulseAnimatorListener(target, this)

        // t0 has an empty property name and runs last for 1000 ms, which puts a pause at the end
        // of each cycle.
        val t0 = ObjectAnimator.ofFloat(target, "", 0f).apply { duration = 1000 }
        val known = 800L
        val a1 = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 0.8f).apply { duration = known }
        val x1 = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.85f).apply { duration = known }
        val y1 = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.85f).apply { duration = known }
        val x2 = ObjectAnimator.ofFloat(target, "scaleX", 0.85f, 1f).apply { duration = known }
        val y2 = ObjectAnimator.ofFloat(target, "scaleY", 0.85f, 1f).apply { duration = known }
        val a2 = ObjectAnimator.ofFloat(target, "alpha", 0.8f, 0.0f).apply { duration = known }

        // Keeps the pointer hidden until a1 starts fading it in.
        target.alpha = 0f

        animatorSet.play(a1)
        animatorSet.play(x1).with(y1).after(a1)
        // Timeline: a1 runs from 0 to 800 ms, the scale-down from 800 to 1600 ms, the scale-up
        // with fade-out from 1600 to 2400 ms, and t0 from 2400 to 3400 ms. After that, the
        // listener restarts the set.
        animatorSet.play(x2).with(y2).with(a2).after(y1)
        animatorSet.play(t0).after(y2)
        animatorSet.addListener(pulseListener)
        animatorSet.start()
    }

    /**
     * Like fadeInHole, restarts from alpha 0 and fades in over 1000 ms.
     */
    private fun fadeInTip() {
        tipView.alpha = 0.0f
        tipView.animate()
                ?.alpha(1.0f)
                ?.setDuration(1000L)
                ?.start()
    }

    //returns global visible part of view
    private fun visibleRectOf(view: View): Rect {
        val rect = Rect()
        // Coordinates are global, which matches the decor view that the overlay views are added
        // to.
        view.getGlobalVisibleRect(rect)
        return rect
    }

    private fun attachViews() {
        // The parent check keeps repeated show() calls from adding the views twice. Adding a child
        // that already has a parent throws IllegalStateException.
        if (holeLayout.parent == null) {
            // Order of addition sets drawing order: the hole at the back, then the tip, with the
            // pointer on top.
            rootView?.addView(holeLayout)
            rootView?.addView(tipView)
            rootView?.addView(pointerView)
        }
    }

    private fun setupTip() {
        // Replaces the TextView created in the field initialiser.
        tipView = TextView(activity)
        with(activity.resources) {
            val tipWidth = getDimensionPixelSize(DimenRes.tip_width)
            val tipPadding = getDimensionPixelSize(DimenRes.tip_inner_padding)
            val textSize = getDimensionPixelSize(DimenRes.tip_text_size)

            tipView.layoutParams = ViewGroup.LayoutParams(tipWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            tipView.setBackgroundResource(DrawableIds.ic_tutorial_tip_bg)
            tipView.gravity = Gravity.CENTER
            tipView.setPadding(tipPadding, tipPadding, tipPadding, tipPadding)

            TextViewCompat.setTextAppearance(tipView, AppCompatStyles.TextAppearance_AppCompat_Caption)
            // Must come after setTextAppearance, which would otherwise replace this pixel size
            // with the style's size.
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        }
    }

    private fun setupPointer() {
        pointerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pointerView.setImageDrawable(activity.getDrawableCompat(DrawableIds.ic_tutorial_pointer))
    }

    private fun positionPointer(target: View) {
        val targetRect = visibleRectOf(target)

        // A spec of 0 is UNSPECIFIED, so the measured size is the image's natural size. For
        // example, a 48 px wide pointer gets x = centreX - 24, which centres it on the target.
        pointerView.measure(0, 0)
        val width = pointerView.measuredWidth
        val height = pointerView.measuredHeight

        with(pointerView) {
            x = targetRect.centerX() - width / 2.0f
            y = targetRect.centerY() - height / 2.0f
        }
    }

    private fun updateHole(target: View) {
        val targetRect = visibleRectOf(target)
        // Goes through the figure's bounds setter, so a CircleHoleFigure stores the squared rect.
        // positionTip then reads that rect.
        holeFigure.bounds = targetRect
        holeLayout.holeFigure = holeFigure
        // Requests a new layout and redraw so the hole appears at its new place.
        holeLayout.requestLayout()
        holeLayout.invalidate()
    }

    private fun positionTip(target: View, tipSpace: Float, tipContent: TipContent) {
        // Reads the hole's bounds, so updateHole must run first. For a circle, target
        // (100,200,300,260) becomes (100,130,300,330), and a BOTTOM tip lands at x=100, y=330 +
        // tipSpace.
        val targetRect = holeFigure.bounds
        val xAndY = tipView.let { tv ->
            tv.text = tipContent.title

            when (tipContent.align) {
                // Bottom aligns left edges; top centres horizontally; end and start centre vertically.
                TipContent.TipAlignment.BOTTOM -> Pair(targetRect.left.toFloat(), targetRect.bottom.toFloat() + tipSpace)
                // TOP and START subtract the tip's current laid-out width or height, so that the
                // tip sits fully outside the hole.
                TipContent.TipAlignment.TOP -> Pair(targetRect.centerX() - tv.width / 2.0f, targetRect.top.toFloat() - tv.height - tipSpace)
                TipContent.TipAlignment.END -> Pair(targetRect.right.toFloat() + tipSpace, targetRect.centerY() - tv.height / 2.0f)
                TipContent.TipAlignment.START -> Pair(targetRect.left.toFloat() - tv.width - tipSpace, targetRect.centerY() - tv.height / 2.0f)
            }
        }

        tipView.x = xAndY.first
        tipView.y = xAndY.second
    }

    private fun removeLayoutListener() {
        // Unregisters from the view stored with the listener, so a previous target stops moving
        // the overlay.
        layoutListener?.let { listenedView?.removeOnLayoutChangeListener(it) }
        layoutListener = null
        listenedView = null
    }

    fun detachViews() {
        // Listeners are removed before cancel so that the end callback does not restart the pulse.
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        removeLayoutListener()
        rootView?.run {
            removeView(holeLayout)
            removeView(tipView)
            removeView(pointerView)
        }
    }

    /**
     * Show with provided attrs.
     */
    fun show(
            view: View,
            title: String = "",
            align: TipAlignment = TipAlignment.BOTTOM
    ) {
        attachViews()
        // Writes into the shared tipContent that the layout listener reads.
        tipContent.also {
            it.title=title
            it.align=align
        }

        fadeInHole()
        fadeInTip()
        animatePulse(pointerView)

        // An empty title hides the tip, and GONE also removes it from layout.
        if (title.isEmpty()){
            tipView.visibility=View.GONE
        } else {
            tipView.visibility=View.VISIBLE
        }

        //reposition on changes
        val padding = activity.resources.getDimensionPixelSize(DimenRes.tip_padding).toFloat()
        // Only one target is tracked at a time; the previous target's listener is dropped first.
        removeLayoutListener()
        val listener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            updateHole(view)
            // Runs after updateHole because it positions the tip from the bounds that updateHole
            // just set.
            positionTip(view, padding, tipContent)
            positionPointer(view)
        }
        view.addOnLayoutChangeListener(listener)
        layoutListener = listener
        listenedView = view
    }

    /**
     * Only swaps the reference; its bounds are first set by the next updateHole.
     */
    fun setHoleFigure(holeFigure: HoleFigure) {
        this.holeFigure = holeFigure
    }

    companion object

    private class PulseAnimatorListener(private val view: View, private val tutorialOverlay: TutorialOverlay) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
        }

        /**
         * Puts the scale back to 1, then starts the same set again, so the pulse loops until its
         * listeners are removed and it is cancelled.
         */
        override fun onAnimationEnd(animator: Animator) {
            view.scaleX = 1.0f
            view.scaleY = 1.0f
            tutorialOverlay.animatorSet.start()
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
    }
}
