/*
 * Custom ConstraintLayout for one onboarding page. It inflates its layout into itself and makes
 * links in the title and description clickable. Callers set spacing, margins and text sizes by
 * dimension resource ID and load a transformed background image.
 */
package com.dradario.integration.features.newonboarding

import android.content.Context
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dradario.realdrum2free.R
import com.dradario.integration.features.newonboarding.transform.ImageTransformation

import kotlinx.android.synthetic.main.view_onboarding_new.view.*

class NewOnboardingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_onboarding_new, this)
        tv_description.movementMethod = LinkMovementMethod.getInstance()
        tv_title.movementMethod = LinkMovementMethod.getInstance()
    }

    // Takes a dimension resource ID; its pixel value is added as extra line spacing, with the
    // multiplier kept at 1.
    fun setLineSpacing(lineSpacing: Int) {
        val spacing = context.resources.getDimensionPixelSize(lineSpacing).toFloat()
        tv_description.apply { setLineSpacing(spacing, 1f) }
    }

    fun setTitleMargin(margin: Int) {
        // Changes the existing params in place without requesting a layout, so the margin applies
        // on the next layout pass.
        val marginPixels = context.resources.getDimensionPixelSize(margin)
        (tv_title.layoutParams as ConstraintLayout.LayoutParams).topMargin = marginPixels
    }

    fun setTitleSize(titleSize: Int) {
        val size = context.resources.getDimensionPixelSize(titleSize).toFloat()
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setDescriptionSize(descriptionSize: Int) {
        // The resource size in pixels becomes the upper bound for uniform auto-size, from 1 px in
        // 1 px steps; unit 0 is pixels. For example, 16dp at density 2 caps the text at 32 px.
        val size = context.resources.getDimension(descriptionSize).toInt()
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_description, 1, size, 1, 0)
    }

    fun setImage(imageUri: Uri) {
        // Loads the image into iv_bg through ImageTransformation with a cross-fade;
        // Glide.with(view) ties the request to that view's lifecycle.
        Glide.with(iv_bg).asDrawable()
                .apply(RequestOptions().transform(ImageTransformation()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .load(imageUri)
                .into(iv_bg)
    }

}
