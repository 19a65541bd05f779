/*
 * Lets page JavaScript ask for view actions such as closing, opening a URL or playing a video, by
 * forwarding named messages to the dispatcher. Every payload is sent as a string.
 */
package com.draratix.android.sdk.jsinterface

import android.webkit.JavascriptInterface

import com.draratix.android.sdk.webview.JsMessageDispatcher
import com.draratix.android.sdk.webview.JsMessageHandler

import org.json.JSONObject

internal class ViewJsInterface(onJSMessageHandler: JsMessageHandler) {

    private val messageHandler: JsMessageDispatcher = onJSMessageHandler

    @JavascriptInterface
    fun close() {
        return messageHandler.dispatchMessage("close", null)
    }

    @JavascriptInterface
    fun createCalendarEvent(params: String) {
        return messageHandler.dispatchMessage("createCalendarEvent", params)
    }

    @JavascriptInterface
    fun open(url: String) {
        return messageHandler.dispatchMessage("open", url)
    }

    @JavascriptInterface
    fun playVideo(url: String) {
        return messageHandler.dispatchMessage("playVideo", url)
    }

    @JavascriptInterface
    fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
        // For example, (true, "portrait") becomes JSON like
        // {"allowOrientationChange":"true","forceOrientationChange":"portrait"}; the boolean is
        // stored as a string, and the second value goes under the key forceOrientationChange.
        val props = JSONObject(
            mapOf(
                "allowOrientationChange" to allowOrientationChange.toString(),
                "forceOrientationChange" to forceOrientation
            )
        )
        return messageHandler.dispatchMessage("setOrientationProperties", props.toString())
    }

    @JavascriptInterface
    fun storePicture(uri: String) {
        return messageHandler.dispatchMessage("storePicture", uri)
    }

    @JavascriptInterface
    fun useCustomClose(enabled: Boolean) {
        // The flag is sent as "true" or "false".
        return messageHandler.dispatchMessage("useCustomClose", enabled.toString())
    }
}
