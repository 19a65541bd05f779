/*
 * Shows an FAQ page in a full-screen WebView. onCreate hides the title, status and navigation bars
 * and turns on JavaScript with a bridge to the subclass's pageController. It then starts
 * FaqLoadTask with the intent's "url" extra and a cache path. The task answers through
 * FaqLoadCallback, which loads the given file, a cached copy or a bundled asset. FaqWebViewClient
 * tells pageController each time a page finishes, and onDestroy clears the task's callback before
 * cancelling it.
 */
package com.dradario.tools.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.dradario.tools.FaqLoadTask
import com.dradario.tools.JavascriptBridge
import com.dradario.tools.faq.FaqPageController
import java.io.File

open class BaseFaqActivity : AppCompatActivity() {
    private var loadTask: FaqLoadTask? = null

    /**
     * Subclasses override this to supply a controller. When it is null, the bridge receives null
     * and onPageLoaded is skipped.
     */
    protected open val pageController: FaqPageController? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        //
        // FULL SCREEN MODE
        //

        val window = window
        // Android requires requestWindowFeature to run before any content is set, so it must stay
        // ahead of setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        ImmersiveHelper.hideNavigation(this)

        //
        //  WEB VIEW
        //

        val view = WebView(this)
        val url = intent.getStringExtra("url")
        view.getSettings().setAppCacheEnabled(true)
        view.getSettings().setJavaScriptEnabled(true)

        val fileUrl = this.cacheDir.absolutePath + "/faq.html"

        // Page scripts reach the bridge as the global object "Android".
        view.addJavascriptInterface(JavascriptBridge(pageController), "Android")
        view.webViewClient = FaqWebViewClient(this)

        loadTask = FaqLoadTask(FaqLoadCallback(this, view, fileUrl))
        // Passes the source url, which is null if the extra is absent, and the local target path.
        loadTask?.execute(*arrayOf(url, fileUrl))


        setContentView(view)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (loadTask != null) {
            loadTask!!.setCallback(null)
            loadTask!!.cancel(true)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Hides navigation again whenever focus returns, because the system bars can reappear
            // while the window is unfocused.
            ImmersiveHelper.hideNavigation(this)
        }
    }

    private class FaqLoadCallback internal constructor(private val activity: BaseFaqActivity, private val webView: WebView, private val faqPath: String) : FaqLoadTask.LoadCallback {

        override fun onFileReady(path: String) {
            webView.loadUrl(buildFileUrl(activity, path))
        }

        /**
         * Uses an existing copy at faqPath if there is one, and otherwise the default page bundled
         * in assets.
         */
        override fun loadFallback() {
            if (File(faqPath).exists()) {
                webView.loadUrl(buildFileUrl(activity, faqPath))
            } else {
                webView.loadUrl("file:///android_asset/support_tools_default.htm")
            }
        }
    }

    private class FaqWebViewClient internal constructor(private val activity: BaseFaqActivity) : WebViewClient() {

        public override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            activity.pageController?.onPageLoaded()

        }
    }

    companion object {

        internal fun buildFileUrl(activity: BaseFaqActivity, fileUrl: String): String {
            return "file:///" + fileUrl
        }
    }
}
