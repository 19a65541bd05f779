/*
 * Backs the native audio API given to web code, and the NativeAudioListener created in init calls
 * into this controller. Registering the lazily built VolumeObserver for system settings changes
 * makes each change send the current music volume to sharedAudioManager. getVolume answers as a
 * fraction of the maximum music stream volume.
 */
package com.draratix.android.sdk.audio

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.draratix.android.sdk.core.js.JavaScriptInterpreter

/**
 * Controls relevant methods of volume changes via a [ContentObserver].
 * Initializing this controller will inject the [NativeAudioListener] into
 * the [jsEngine] and give the web a reference.
 */
internal class AudioVolumeController(
    applicationContext: Context,
    private val sharedAudioManager: VolumeChangeListener,
    jsEngine: JavaScriptInterpreter
): AudioControl, VolumeChangeListener {
    private val context: Context = applicationContext

    init {
        // The listener registers itself with jsEngine but holds this controller only weakly, so
        // calls reach the controller only while something else keeps it alive.
        NativeAudioListener(jsEngine, this)
    }

    /**
     * an internal [ContentObserver] which forwards changes of the device's
     * music volume to [sharedAudioManager].
     */
    private inner class VolumeObserver(
        private val context: Context,
        handler: Handler?
    ) : ContentObserver(handler) {

        private val audioManagerLazy: Lazy<AudioManager> = lazy {
            ContextCompat.getSystemService(context, AudioManager::class.java)!!
        }

        /**
         * Current and max are read once, when the observer is created, and later reports reuse
         * this max and min.
         */
        private val volumeState = Layouts(
            getCurrentVolume(getAudioManager()),
            getMaxVolume(getAudioManager())
        )

        fun getAudioManager(): AudioManager = audioManagerLazy.value

        private fun getCurrentVolume(audioManager: AudioManager) =
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        private fun getMaxVolume(audioManager: AudioManager) =
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            sharedAudioManager.onVolumeChanged(
                Layouts(
                    getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC),
                    volumeState.max,
                    volumeState.min
                )
            )
        }
    }

    /**
     * Built on first use by setObserving, getVolume or either getter, so one observer instance is
     * both registered and unregistered.
     */
    private val observerLazy = lazy { VolumeObserver(context, Handler(Looper.getMainLooper())) }

    override fun setObserving(isObserving: Boolean) {
        val cr = context.contentResolver
        if (isObserving) {
            // Watching the whole settings URI with descendants fires onChange for any system
            // setting change, so reports can repeat the same level.
            cr.registerContentObserver(Settings.System.CONTENT_URI, true, observerLazy.value)
        }
        else {
            cr.unregisterContentObserver(observerLazy.value)
        }
    }

    override fun startAudioSession() {
        // no-op
    }

    override fun getAudioCategory() {
        // only makes sure the observer is created
        observerLazy.value
    }

    override fun getIsMuted() {
        // only makes sure the observer is created
        observerLazy.value
    }

    /**
     * For example, level 5 of a maximum 15 gives about 0.333.
     */
    override fun getVolume(): Double = observerLazy.value.let {
        it.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC).toDouble()/
                it.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble()
    }

    /**
     * relinquish control to [sharedAudioManager]
     */
    override fun onVolumeChanged(volume: Layouts) = sharedAudioManager.onVolumeChanged(volume)
}
