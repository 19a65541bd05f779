/*
 * Supplies html text for html banners, from the PromoManager cache when a file for the URL exists,
 * otherwise over HTTP. The cache key is the file name derived from the URL. A cache hit answers at
 * once on the caller's thread. A miss runs the request on the io scheduler and delivers it on the
 * main thread through HtmlLoadObserver. preload and load share one path; preload passes null
 * callbacks, so only the log shows what happened.
 */
package app.banner

import android.content.Context
import android.util.Log
import app.android.getFileName
import app.http.HttpClient
import app.http.HttpResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Loads html source for html banners, reading it from the cache when it is there.
 */
class HtmlBannerLoader(
    private val cache: PromoManager,
    private val context: Context
) : HtmlBannerSource {

    companion object {
        val TAG = HtmlBannerLoader::class.java.simpleName
    }

    private fun loadHtml(url: String, callbacks: HtmlBannerSource.HtmlBannerCallbacks?) {
        // The cache check and read are synchronous, so a cached banner reaches the callbacks
        // before this method returns.
        if (isCached(url)) {
            Log.d(TAG, "Htlm banner is getting from cache by $url.")
            callbacks?.onHtmlLoaded(readCachedHtml(url))
        } else {
            Log.d(TAG, "Start loading html banner from $url.")
            // The subscription's Disposable is not kept, so the request cannot be cancelled from
            // here.
            HttpClient.execute(Request.Builder().url(url).get().build(), OkHttpClient())
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HtmlLoadObserver(url, callbacks))
        }
    }

    private fun readCachedHtml(url: String): String {
        // The cast throws if the cache holds no String under this key.
        return cache.get(getFileName(url), String::class.java) as String
    }

    override fun preload(url: String) = loadHtml(url, null)

    override fun load(url: String, callbacks: HtmlBannerSource.HtmlBannerCallbacks) =
        loadHtml(url, callbacks)

    fun isCached(url: String) = cache.contains(getFileName(url))

    /**
     * Maps the Maybe's outcome to the callbacks, all of which may be null.
     */
    class HtmlLoadObserver(
        private val url: String,
        private val callbacks: HtmlBannerSource.HtmlBannerCallbacks?
    ) : DisposableMaybeObserver<HttpResponse>() {
        override fun onSuccess(response: HttpResponse) {
            response.body?.let {
                callbacks?.onHtmlLoaded(it)
            } ?: run {
                // A response with no body still counts as a failure for the caller.
                callbacks?.onError(IllegalArgumentException("No response body!"))
            }
        }

        override fun onError(e: Throwable) {
            Log.e(TAG, "Error has occurred during loading html banner from $url", e)
            callbacks?.onError(e)
        }

        // An empty Maybe ends here, so neither callback is invoked in that case.
        override fun onComplete() {
            Log.d(TAG, "Loading html banner from $url finished successfully.")
        }
    }
}
