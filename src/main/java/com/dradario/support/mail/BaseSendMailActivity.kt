/*
 * Hosts a support-contact web page in a WebView activity, and the page URL must arrive as the
 * http_url extra. A script bridge exposed to the page as Android is built with a callback that
 * finishes the activity. The system-UI flag and back-key handling follow the same pattern as the
 * FAQ activity.
 */
package com.dradario.support.mail

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.email.EmailSentBridge
import supportutils.SystemUiHelper

abstract class BaseSendMailActivity : AppCompatActivity() {

    companion object

    private var webView: WebView? = null
    private var shouldHideSystemUi = true

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun createWebView(): WebView {
        // Without the extra, checkNotNull throws IllegalStateException with this message, so
        // onCreate fails before any content view is set.
        val url = checkNotNull(
            intent.getStringExtra("http_url")
        ) { "provide contact with support url" }
        val jsBridge = EmailSentBridge { finish() }
        return WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            addJavascriptInterface(jsBridge, "Android")
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webViewClient = WebViewClient()
            setDownloadListener { downloadUrl, _, _, _, _ ->
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))
                )
            }
            loadUrl(url)
            webView = this
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldHideSystemUi = intent.getBooleanExtra("should_hide_system_ui", true)
        if (shouldHideSystemUi) {
            SystemUiHelper.hideSystemUi(this)
        }
        setContentView(createWebView())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        if (webView != null && event.action == KeyEvent.ACTION_DOWN) {
            // Back returns to the previous page when there is one, and otherwise default handling
            // closes the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView!!.canGoBack()) {
                webView!!.goBack()
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (shouldHideSystemUi) {
            SystemUiHelper.onWindowFocusChanged(activity = this, hasFocus = hasFocus)
        }
    }
}
