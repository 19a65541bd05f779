/*
 * Shows one rating smile that carries its star value and animates between a resting, an enlarged
 * and a slid-out state. The constructor reads starsCount from the SmileImageView styleable,
 * defaulting to 0, and converts the dp-based offsets into pixels. onSizeChanged records the view's
 * bounds in parent coordinates for containsPoint. Those stored bounds, not the live position,
 * serve both as the hit-test area and as the resting y that animateToNormal returns to.
 */
package com.dradario.ratepopup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import com.dradario.realdrum2free.R

class SmileImageView : AppCompatImageView {

    /**
     * Upward lift used as translationY when enlarged: -50 dp, for example -150 px at density 3.
     */
    private val startOffset: Float
    /**
     * Absolute y target for the slide-out: 30 dp, for example 90 px at density 3.
     */
    private val endOffset: Float
    /**
     * The alpha the view was inflated with; animateToNormal restores it after animateToEnlarged
     * has set alpha to 1.
     */
    private val initialAlpha: Float

    private var top: Float = 0f
    private var left: Float = 0f
    private var bottom: Float = 0f
    private var right: Float = 0f

    private var scaled: Boolean = false
    val starsCount: Int

    var isScaled: Boolean
        get() = scaled
        internal set(value) {
            scaled = value
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SmileImageView, defStyle, 0)
        starsCount = a.getInteger(R.styleable.SmileImageView_starsCount, 0)
        // The TypedArray must be recycled once starsCount has been read.
        a.recycle()

        val displayMetrics = resources.displayMetrics
        val density = displayMetrics.density

        val startOffsetBase = 50f
        startOffset = -startOffsetBase * density
        val endOffsetBase = 30f
        endOffset = endOffsetBase * density

        initialAlpha = alpha
    }

    /**
     * Moves y back to the stored top rather than resetting translationY to 0.
     */
    internal fun animateToNormal(duration: Long, onEndAction: Runnable? = null) {
        ViewCompat.animate(this)
            .scaleX(1f)
            .scaleY(1f)
            .y(top)
            .alpha(initialAlpha)
            .setDuration(duration)
            .withEndAction(onEndAction)
            .start()
    }

    internal fun animateToEnlarged(duration: Long, onEndAction: Runnable? = null) {
        ViewCompat.animate(this)
            .scaleX(1.25f)
            .scaleY(1.25f)
            .translationY(startOffset)
            .alpha(1f)
            .setDuration(duration)
            .withEndAction(onEndAction)
            .start()
    }

    // Shrinks and fades the smile while moving it to the horizontal center of the parent
    internal fun animateSlideOut(onEndAction: Runnable?) {
        // Centres the view horizontally using integer division: with a 1080 px parent and a 200 px
        // smile, x becomes (1080 - 200) / 2 = 440.
        val parent = parent as View
        ViewCompat.animate(this)
            .scaleX(0.5f)
            .scaleY(0.5f)
            .alpha(0f)
            .y(endOffset)
            .x(((parent.width - width) / 2).toFloat())
            .setDuration(300)
            .withEndAction(onEndAction)
            .start()
    }

    /**
     * The check is inclusive on all four edges, and scale and lift are not applied to it, so the
     * hit area stays the resting rectangle.
     */
    internal fun containsPoint(x: Float, y: Float): Boolean {
        return x >= left && x <= right && y >= top && y <= bottom
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // x and y include any current translation, so bounds captured during an animation are
        // shifted by it.
        top = y
        left = x
        bottom = y + h
        right = x + w
    }
}
