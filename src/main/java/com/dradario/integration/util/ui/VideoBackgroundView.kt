/*
 * Inflates a layout holding a video view and a placeholder image, and installs info and error
 * listeners on the video view during init. Both listeners return true, so every info and error
 * event counts as handled. For errors, this keeps VideoView from showing its default error dialog.
 */
package com.dradario.integration.util.ui

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.VideoView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes

class VideoBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var placeholderDrawableRes: Int? = null

    init {
        inflate(context, LayoutRes.view_video_background, this)

        // Must follow inflate, because videoView looks up the inflated child.
        setupPlayerListeners()
    }

    private fun setupPlayerListeners() {
        videoView.setOnInfoListener(this::onVideoInfo)
        videoView.setOnErrorListener(this::onVideoError)
    }

    private fun applyPlaceholderDrawable(drawableRes: Int?) {
        // A null resource yields a null drawable, which clears the placeholder image.
        val drawable = drawableRes?.let { ContextCompat.getDrawable(context, it) }
        findViewById<ImageView>(IdRes.iv_video_placeholder).setImageDrawable(drawable)
    }

    fun setPlaceholderDrawableRes(@DrawableRes drawableRes: Int?) {
        placeholderDrawableRes = drawableRes
        applyPlaceholderDrawable(drawableRes)
    }

    private fun onVideoInfo(player: MediaPlayer, msg: Int, extra: Int): Boolean {
        return true
    }

    private fun onVideoError(player: MediaPlayer, msg: Int, extra: Int): Boolean {
        return true
    }

    /**
     * This is looked up on every access rather than cached.
     */
    val videoView: VideoView
        get() = findViewById(IdRes.vv_video)
}
