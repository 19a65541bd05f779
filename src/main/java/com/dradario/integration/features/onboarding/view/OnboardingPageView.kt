/*
 * Abstract ConstraintLayout base for onboarding page views that provides one shared way to show a
 * background image. setImage loads the Uri through Glide as a bitmap, applies
 * LeftCropTransformation and cross-fades it into the iv_bg view.
 */
package com.dradario.integration.features.onboarding.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradario.realdrum2free.R.id as IdRes
import app.onboarding3.LeftCropTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions

abstract class OnboardingPageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Subclasses must have inflated a layout containing iv_bg before this is called.
     */
    open fun setImage(imageUri: Uri) {
        findViewById<ImageView>(IdRes.iv_bg).let {
            Glide.with(it)
                    .asBitmap()
                    .apply(RequestOptions().transform(LeftCropTransformation()))
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .load(imageUri)
                    .into(it)
        }
    }
}
