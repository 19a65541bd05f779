package com.draratix.android.sdk.audio

import com.draratix.android.sdk.core.js.JavaScriptInterpreter

/**
 * A volume listener which will forward volume change events to the web
 * via a [jsEngine] reference
 */
internal class AudioVolumeNotifier(
    private val jsEngine: JavaScriptInterpreter
) : VolumeChangeListener {
    override fun onVolumeChanged(volume: Layouts) {
        jsEngine.evaluate(
            "HYPRAudioStatusManager.onVolumeChange(${
                try {
                    (volume.current.toFloat()/(volume.max - volume.min))
                } catch (e: ArithmeticException) {
                    0F
                }
            });"
        )
    }
}
