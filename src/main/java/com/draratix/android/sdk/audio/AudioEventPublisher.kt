/*
 * Registers itself with the JavaScript engine so web code can report the start and end of ad
 * audio. Each event is relayed to the current audio ad listener on a coroutine launched in the
 * given scope.
 */
package com.draratix.android.sdk.audio

import com.draratix.android.sdk.core.CancelStorageListener
import com.draratix.android.sdk.core.js.JavaScriptInterpreter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class AudioEventPublisher(
    jsEngine: JavaScriptInterpreter,
    private val scope: CoroutineScope,
) : CoroutineScope, AudioEventListener {

    init {
        jsEngine.addInterface("HYPRAudioEventPublisherNative", this)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onAudioStart() {
        launch {
            // Nothing happens if no listener is set when the coroutine runs.
            CancelStorageListener.instance.audioAdListener?.onAdAudioStart()
        }
    }

    override fun onAudioEnd() {
        launch {
            CancelStorageListener.instance.audioAdListener?.onAdAudioEnd()
        }
    }
}
