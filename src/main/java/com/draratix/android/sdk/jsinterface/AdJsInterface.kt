/*
 * Exposes methods that page JavaScript can call through the WebView bridge. Each one forwards a
 * message name, matching the method name, plus an optional string payload to the dispatcher. Calls
 * that carry no data send null. Booleans are sent as "true" or "false", and JSON payloads pass
 * through unparsed. Bridge calls arrive on a WebView thread, not the main thread.
 */
package com.draratix.android.sdk.jsinterface

import android.webkit.JavascriptInterface

import com.draratix.android.sdk.webview.JsMessageDispatcher
import com.draratix.android.sdk.webview.JsMessageHandler

internal class AdJsInterface(onJSMessageHandler: JsMessageHandler) {

    /**
     * The handler is used only through its dispatchMessage.
     */
    private val messageHandler: JsMessageDispatcher = onJSMessageHandler

    @JavascriptInterface
    fun abort(context: String) {
        // The context string is forwarded unchanged.
        return messageHandler.dispatchMessage("abort", context)
    }

    @JavascriptInterface
    fun adDidComplete() {
        return messageHandler.dispatchMessage("adDidComplete", null)
    }

    @JavascriptInterface
    fun audioEvent(event: String) {
        return messageHandler.dispatchMessage("audioEvent", event)
    }

    @JavascriptInterface
    fun closeAd() {
        return messageHandler.dispatchMessage("closeAd", null)
    }

    @JavascriptInterface
    fun endOMSession() {
        return messageHandler.dispatchMessage("endOMSession", null)
    }

    @JavascriptInterface
    fun pageReady() {
        return messageHandler.dispatchMessage("pageReady", null)
    }

    @JavascriptInterface
    fun payoutComplete() {
        return messageHandler.dispatchMessage("payoutComplete", null)
    }

    @JavascriptInterface
    fun presentDialog(presentDialogJsonString: String) {
        // The dialog JSON is passed as raw text and parsed by the receiver.
        return messageHandler.dispatchMessage("presentDialog", presentDialogJsonString)
    }

    @JavascriptInterface
    fun setClosable(closable: Boolean) {
        // For example, setClosable(false) dispatches the payload "false".
        return messageHandler.dispatchMessage("setClosable", closable.toString())
    }

    @JavascriptInterface
    fun setRecoveryPostParameters(params: String) {
        // The parameter string is forwarded as is.
        return messageHandler.dispatchMessage("setRecoveryPostParameters", params)
    }

    @JavascriptInterface
    fun setTrampoline(trampoline: String) {
        return messageHandler.dispatchMessage("setTrampoline", trampoline)
    }

    @JavascriptInterface
    fun startOMSession(sessionData: String) {
        return messageHandler.dispatchMessage("startOMSession", sessionData)
    }

    @JavascriptInterface
    fun startWebtraffic(webTrafficJsonString: String) {
        // The web traffic JSON is passed unparsed.
        return messageHandler.dispatchMessage("startWebtraffic", webTrafficJsonString)
    }

}
