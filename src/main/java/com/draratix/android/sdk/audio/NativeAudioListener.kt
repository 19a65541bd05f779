/*
 * Exposes audio queries to web code through the JavaScript engine. Each query is forwarded to an
 * AudioControl held by weak reference, and fixed defaults are returned once that control has been
 * collected.
 */
package com.draratix.android.sdk.audio

import com.draratix.android.sdk.core.js.JavaScriptInterpreter
import java.lang.ref.WeakReference

internal class NativeAudioListener(
    jsEngine: JavaScriptInterpreter,
    audioManager: AudioControl
) : NativeAudioApi {

    init {
        jsEngine.addInterface("HYPRNativeAudioListener", this)
    }

    private val audioManagerRef : WeakReference<AudioControl> = WeakReference(audioManager)

    /**
     * AudioVolumeController's getAudioCategory returns Unit, so a live controller yields
     * STREAM_MUSIC and a collected one yields Unknown.
     */
    override fun getAudioCategory() = audioManagerRef.get()
            ?.getAudioCategory()?.let {
                "STREAM_MUSIC"
            } ?: "Unknown"

    override fun getIsMuted(): Boolean {
        audioManagerRef.get()?.getIsMuted()
        return false
    }

    override fun getVolume() = audioManagerRef.get()
            ?.getVolume() ?: 0.0

    override fun setActive(active: Boolean, numberOfGroupsInAlternative: Long) {
        audioManagerRef.get()?.setObserving(active)
    }

    override fun startAudioSession(): String? {
        audioManagerRef.get()?.startAudioSession()
        return null
    }
}
