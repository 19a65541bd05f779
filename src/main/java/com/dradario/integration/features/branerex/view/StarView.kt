/*
 * Shows a star as two stacked images, an empty one and a filled one, and animates the filled one
 * in by scaling. The constructor inflates view_star into this frame and reads the filledStar and
 * emptyStar attributes, passing them to the same setters that callers use later. To animate the
 * star in, a caller normally calls hideFilledStar first and then animateFilledStar.
 */
package com.dradario.integration.features.branerex.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.storage.getDrawableCompat
import com.dradario.realdrum2free.R

class StarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var filledStarDrawable: Drawable? = null
    var emptyStarDrawable: Drawable? = null

    init {
        inflate(context, R.layout.view_star, this)
        // A missing attribute yields resource id 0, which is still passed on to the resource
        // setters below.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.StarView, defStyleAttr, 0)
        // apply returns the TypedArray itself, so recycle runs only after both drawables are set.
        attributes.apply {
            val filledStarDrawableRes = getResourceId(R.styleable.StarView_filledStar, 0)
            val emptyStarDrawableRes = getResourceId(R.styleable.StarView_emptyStar, 0)

            setFilledStar(filledStarDrawableRes)
            setEmptyStar(emptyStarDrawableRes)
        }.recycle()
    }

    fun hideFilledStar() {
        val filledView = findViewById<View>(R.id.starFilled)
        // Scale is used instead of visibility, so the view keeps its layout and animateFilledStar
        // can grow it from 0 to 1.
        filledView.scaleX = 0f
        filledView.scaleY = 0f
    }

    /**
     * The end action runs after startDelay plus duration, 500 ms by default, and no end action is
     * set when action is null. Without a prior hideFilledStar the scale is already 1, so nothing
     * visibly changes.
     */
    fun animateFilledStar(startDelay: Long = 0, duration: Long = 500, action: (() -> Unit)? = null) {
        findViewById<View>(R.id.starFilled)
            .animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(duration)
            .setInterpolator(OvershootInterpolator())
            .setStartDelay(startDelay)
            .withEndAction(action?.let { Runnable { it() } })
            .start()
    }

    fun setEmptyStar(@DrawableRes emptyStarDrawableRes: Int) {
        setEmptyStar(context.getDrawableCompat(emptyStarDrawableRes))
    }

    fun setFilledStar(@DrawableRes filledStarDrawableRes: Int) {
        setFilledStar(context.getDrawableCompat(filledStarDrawableRes))
    }

    /**
     * Both Drawable setters keep the public field and the ImageView in step; assigning the field
     * directly leaves the image unchanged.
     */
    fun setEmptyStar(emptyStarDrawable: Drawable?) {
        this.emptyStarDrawable = emptyStarDrawable
        findViewById<ImageView>(R.id.starEmpty).setImageDrawable(emptyStarDrawable)
    }

    fun setFilledStar(filledStarDrawable: Drawable?) {
        this.filledStarDrawable = filledStarDrawable
        findViewById<ImageView>(R.id.starFilled).setImageDrawable(this.filledStarDrawable)
    }

    companion object
}
