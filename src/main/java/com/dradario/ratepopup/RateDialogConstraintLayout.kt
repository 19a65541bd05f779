/*
 * Turns touches on the layout into a rating choice. Each touch event is hit-tested against the
 * smile views in smileImages using their stored bounds, and the first one that contains the point
 * is picked. Down and move events enlarge the smile under the finger. A move outside every smile
 * shrinks them all back, and lifting over a smile slides it out. When that slide-out animation
 * ends, SmileSelectionRunnable passes the smile's starsCount and the dialog to the listener, so
 * dialog must be set before a selection finishes.
 */
package com.dradario.ratepopup

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import rating.RatingListener

class RateDialogConstraintLayout : ConstraintLayout {

    /**
     * Hit-test order matters: the first entry whose bounds contain the touch point wins, so where
     * smiles overlap, the earlier one is chosen.
     */
    private val smileImages: MutableList<SmileImageView> = ArrayList()

    /**
     * Read only when a slide-out ends; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var dialog: DialogInterface

    /**
     * With no listener, a completed selection still animates but reports nothing.
     */
    internal var listener: RatingListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The isScaled check stops repeated move events from restarting the 100 ms animation on every
     * frame.
     */
    private fun unhighlightSmile(smile: SmileImageView) {
        if (smile.isScaled) {
            smile.isScaled = false
            smile.animateToNormal(100)
        }
    }

    /**
     * Mirrors unhighlightSmile; a smile that is already enlarged is not animated again.
     */
    private fun highlightSmile(smile: SmileImageView) {
        if (!smile.isScaled) {
            smile.isScaled = true
            smile.animateToEnlarged(100)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                var selected: SmileImageView? = null
                for (child in smileImages) {
                    if (child.containsPoint(x, y)) {
                        selected = child
                        break
                    }
                }
                if (selected != null) {
                    highlightSmile(selected)
                }
            }
            // Moving from one smile straight onto another enlarges the new one without shrinking
            // the old; only a point outside all smiles resets them.
            MotionEvent.ACTION_MOVE -> {
                var selected: SmileImageView? = null
                for (child in smileImages) {
                    if (child.containsPoint(x, y)) {
                        selected = child
                        break
                    }
                }
                if (selected != null) {
                    highlightSmile(selected)
                } else {
                    // Pointer left every smile: reset all of them
                    for (child in smileImages) {
                        unhighlightSmile(child)
                    }
                }
            }
            // Lifting outside every smile selects nothing and leaves any enlarged smiles as they
            // are.
            MotionEvent.ACTION_UP -> {
                var selected: SmileImageView? = null
                for (child in smileImages) {
                    if (child.containsPoint(x, y)) {
                        selected = child
                        break
                    }
                }
                if (selected != null) {
                    selected.animateSlideOut(SmileSelectionRunnable(selected, this))
                }
            }
        }
        // Consuming every event keeps the layout receiving the MOVE and UP events that follow
        // ACTION_DOWN, even when the down touch hit no smile.
        return true
    }

    /**
     * Passed as the slide-out end action, so the listener learns of the choice only after the 300
     * ms exit animation.
     */
    private class SmileSelectionRunnable(
        private val view: SmileImageView,
        private val layout: RateDialogConstraintLayout
    ) : Runnable {
        override fun run() {
            val listener = layout.listener
            listener?.onStarsSelected(view.starsCount, layout.dialog)
        }
    }
}
