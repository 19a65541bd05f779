/*
 * Shows a FAQ page in a WebView activity launched by start, which passes a URL and a system-UI
 * flag as intent extras. onCreate applies the flag and then builds the WebView. The WebView loads
 * a file URL directly, or runs FaqLoadTask to fetch the page into the cache and falls back to an
 * earlier cached copy or a bundled asset. Subclasses supply the FaqEvents bridge and may take over
 * mailto links.
 */
package com.dradario.support.faq

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import faq.FaqEvents
import faqweb.FaqJsBridge
import faqweb.FaqLoadTask
import supportutils.MailToParser
import supportutils.SystemUiHelper
import java.io.File

abstract class BaseFaqActivity : AppCompatActivity() {

    companion object {
        fun start(
            context: Context,
            httpOrFileUrl: String,
            faqActivityClass: Class<out BaseFaqActivity>,
            shouldHideSystemUi: Boolean
        ) {
            val intent = Intent(context, faqActivityClass)
                .putExtra("http_or_file_url", httpOrFileUrl)
                .putExtra("should_hide_system_ui", shouldHideSystemUi)
            context.startActivity(intent)
        }
    }

    protected abstract fun getBridge(): FaqEvents

    /**
     * Returning true consumes the mailto navigation so the WebView does not load it, while the
     * default false lets the WebView load it itself.
     */
    protected open fun handleMailTo(mailTo: MailTo) = false

    private var webView: WebView? = null
    private var shouldHideSystemUi = true

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun createWebView(): WebView =
        WebView(this).apply {
            // A missing extra leaves this null, and the null is handed on to loadFaqContent as the
            // URL.
            val path = intent.getStringExtra("http_or_file_url")
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            addJavascriptInterface(FaqJsBridge(getBridge()), "Android")
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Runs after every finished page load, including fallback pages and back
                    // navigation, so faqOpened can be reported several times.
                    getBridge().faqOpened()
                }

                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                    // Only URLs the parser recognises as mailto are diverted, and every other URL
                    // takes the default path.
                    val mailTo = MailToParser.instance.parse(request?.url.toString())
                    return if (mailTo != null) {
                        handleMailTo(mailTo)
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }
            }
            setDownloadListener { url, _, _, _, _ ->
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                )
            }

            if (path != null && isFileUrl(path)) {
                loadUrl(path)
            } else {
                loadFaqContent(this, path)
            }

            webView = this
        }

    private var loadTask: FaqLoadTask? = null

    /**
     * The task gets the URL and a fixed cache path. On failure, a copy left at that path by an
     * earlier run wins over the bundled default asset.
     */
    private fun loadFaqContent(targetView: WebView, httpUrl: String?) {
        val faqPath = "${cacheDir.absolutePath}/faq.html"
        val faqLoadTask = FaqLoadTask(object : FaqLoadTask.Callback {
            override fun onSuccess(path: String) {
                targetView.loadUrl(toFileUrl(path))
            }

            override fun onFailure() {
                if (File(faqPath).exists()) {
                    targetView.loadUrl(toFileUrl(faqPath))
                } else {
                    targetView.loadUrl("file:///android_asset/support_tools_default.html")
                }
            }
        })
        loadTask = faqLoadTask
        faqLoadTask.execute(httpUrl, faqPath)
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

    override fun onDestroy() {
        super.onDestroy()
        // Clears the callback before cancelling; both calls are skipped when no task was started,
        // as happens for file URLs.
        loadTask?.setCallback(null)
        loadTask?.cancel(true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (webView != null && event.action == KeyEvent.ACTION_DOWN) {
            // Back steps through WebView history first, and only at its start does the key reach
            // default handling, which closes the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView!!.canGoBack()) {
                webView!!.goBack()
                return true
            }
            super.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (shouldHideSystemUi) {
            SystemUiHelper.onWindowFocusChanged(activity = this, hasFocus = hasFocus)
        }
    }

    private fun toFileUrl(path: String) = "file:///$path"

    private fun isFileUrl(url: String) = url.contains("file://")
}
