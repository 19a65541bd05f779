/*
 * Shows a web page in a full-screen WebView under a title bar with a close button, reading the URL
 * and title from the intent extras that createIntent writes. The back button first steps back
 * through the WebView history and closes the activity only when there is none, and the system UI
 * is hidden again each time it reappears.
 */
package com.dradario.gdpr.android

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import consent2.ScreenOrientation
import consent2.putConsentScreenOrientation
import consent2.setConsentScreenOrientation
import com.dradario.realdrum2free.R
import gdpr.dialog.hideUi as hideSystemUi

class WebActivity : AppCompatActivity(R.layout.al_gdpr_activity_web) {

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.wv_content)
        if (webView.canGoBack()) webView.goBack()
        else super.onBackPressed()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.hideSystemUi()
        // Hides the system bars again on every visibility change, so they do not stay visible
        // after the user reveals them.
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            window?.hideSystemUi()
        }
        setConsentScreenOrientation()

        findViewById<ImageView>(R.id.btn_webview_close)
            ?.setOnClickListener { finish() }
        val url: String? = intent.extras?.getString("url")
        findViewById<TextView>(R.id.tv_webview_title)
            ?.text = intent.extras?.getString("title") ?: ""

        val wv: WebView = findViewById<WebView>(R.id.wv_content).apply {
            settings.javaScriptEnabled = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
            // passing it to another app.
            webViewClient = WebViewClient()
        }
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(wv, true)
        }
        // A fresh WebView has no history, so the URL loads on create; a missing "url" extra gives
        // null, which is passed to loadUrl unchanged.
        if (!wv.canGoBack()) {
            wv.loadUrl(url)
        }
    }

    companion object {

        fun createIntent(
            activity: FragmentActivity,
            title: String,
            url: String,
            screenOrientation: ScreenOrientation
        ): Intent {
            // These extra keys must match the ones read in onCreate.
            return Intent(activity, WebActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", title)
                .putConsentScreenOrientation(screenOrientation)
        }
    }
}
