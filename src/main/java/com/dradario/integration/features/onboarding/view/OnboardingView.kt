/*
 * An onboarding page that shows an image, a title and a description, set either from XML
 * attributes or by setter calls. The init block inflates the layout named by layoutId, reads the
 * ov_ attributes and recycles them. It then pushes the values through setTitle, setDescription and
 * setImage, so a subclass that overrides those methods or layoutId changes both paths.
 */
package com.dradario.integration.features.onboarding.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dradario.realdrum2free.R
import app.storage.getDrawableCompat

open class OnboardingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : ConstraintLayout(context, attrs, defaultStyle) {

    /**
     * Read from the base init block, before any subclass initialisers run, so an override must not
     * depend on subclass state.
     */
    open val layoutId: Int
        get() = R.layout.view_onboarding

    init {
        inflate(context, layoutId, this)
        context.obtainStyledAttributes(attrs, R.styleable.OnboardingView, defaultStyle, 0)
            .apply {
                // A value of 0 means no image was given, and it is checked below so that no image
                // is set in that case.
                getResourceId(R.styleable.OnboardingView_ov_image, 0)
                    .let { image ->

                        val title = getString(R.styleable.OnboardingView_ov_title)
                        val description = getString(R.styleable.OnboardingView_ov_description)

                        // The values are copied out first because the array must not be used after
                        // recycle.
                        recycle()

                        // A missing title or description is passed on as null, which clears the
                        // text rather than skipping the call.
                        title.let(this@OnboardingView::setTitle)
                        description.let(this@OnboardingView::setDescription)

                        if (image != 0) image.let(this@OnboardingView::setImage)
                    }
            }
    }

    /**
     * Only the bottom padding is set; the left, top and right padding are set to 0.
     */
    fun setDescriptionPadding(padding: Int) {
        findViewById<TextView>(R.id.tv_description).setPadding(0, 0, 0, padding)
    }

    /**
     * Glide ties the load to the ImageView and cross-fades the loaded image in over whatever is
     * shown.
     */
    fun setImage(imageUri: Uri) {
        Glide.with(findViewById<ImageView>(R.id.iv_picture)).asDrawable()
            .transition(DrawableTransitionOptions.withCrossFade())
            .load(imageUri).into(findViewById<ImageView>(R.id.iv_picture))
    }

    /**
     * Sets the resource drawable at once, without the cross-fade used for Uri images.
     */
    fun setImage(resourceId: Int) {
        findViewById<ImageView>(R.id.iv_picture)
            .setImageDrawable(context.getDrawableCompat(resourceId))
    }

    open fun setDescription(sequence: CharSequence?) {
        findViewById<TextView>(R.id.tv_description).text = sequence
    }

    open fun setTitle(sequence: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = sequence
    }
}
