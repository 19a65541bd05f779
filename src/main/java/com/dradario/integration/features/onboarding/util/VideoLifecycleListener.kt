/*
 * Ties a VideoView's looping playback to a Lifecycle it observes. It registers itself at
 * construction unless the lifecycle is already destroyed. setVideoResId stores a raw resource id
 * and loads it at once. Later, ON_START reloads that id when nothing is playing, ON_STOP stops
 * playback and ON_DESTROY unregisters. A null id makes every load a no-op.
 */
package com.dradario.integration.features.onboarding.util

import android.os.Build
import android.widget.VideoView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_DESTROY
import androidx.lifecycle.Lifecycle.Event.ON_PAUSE
import androidx.lifecycle.Lifecycle.Event.ON_START
import androidx.lifecycle.Lifecycle.Event.ON_STOP
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.util2.getRawUri

class VideoLifecycleListener(private val video_view: VideoView, private val lifecycle: Lifecycle) : LifecycleObserver {

    private var videoResId: Int? = null

    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED)
            lifecycle.removeObserver(this)
        else
            lifecycle.addObserver(this)
    }

    fun setVideoResId(videoResId: Int?) {
        this.videoResId = videoResId
        loadVideo()
    }

    @OnLifecycleEvent(ON_PAUSE)
    fun pause() {
        // From API N upward the video keeps running through ON_PAUSE and only stops at ON_STOP.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            video_view.pause()
    }

    @OnLifecycleEvent(ON_START)
    fun start() {
        // ON_STOP calls stopPlayback, so returning to the started state has to set the source
        // again from the stored id.
        if (!video_view.isPlaying)
            loadVideo()
    }

    private fun loadVideo() {
        videoResId?.let {
            // The player may refuse a new source while in an invalid state
            try {
                val videoUri = video_view.context.getRawUri(it)
                video_view.apply {
                    // The prepared listener turns on looping and starts the video, so playback
                    // begins only once the new URI is ready.
                    suspend()
                    setVideoURI(videoUri)
                    setOnPreparedListener { player ->
                        player.isLooping = true
                        video_view.start()
                    }
                }
            } catch (e: IllegalStateException) {
            }
        }
    }

    @OnLifecycleEvent(ON_STOP)
    fun stop() = releasePlayback()

    private fun releasePlayback() = video_view.stopPlayback()

    @Suppress("UNUSED")
    @OnLifecycleEvent(ON_DESTROY)
    fun destroy() {
        lifecycle.removeObserver(this)
    }

}
