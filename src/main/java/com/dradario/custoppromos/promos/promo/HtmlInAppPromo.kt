/*
 * Keeps an in-app promo's HTML banner cached. When the config reports no cache for the banner key
 * at construction, the banner URL is fetched with OkHttp through an Rx observable, and each
 * non-null response body is stored. Storing needs the weakly held context. It first cleans the
 * banner name last saved in user options, then puts the new content and records the new name.
 * Showing this promo does nothing.
 */
package com.dradario.custoppromos.promos.promo

import android.app.Activity
import android.content.Context
import android.util.Log
import com.dradario.custoppromos.loader.fastnetworking.reactive.LoaderOnSubscribe
import com.dradario.custoppromos.loader.fastnetworking.reactive.LoaderResult
import com.dradario.custoppromos.promos.config.HtmlInAppPromoConfig
import com.dradario.custoppromos.utils.UserOptionsUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.a.b.a_2
import rx.f_2
import rx.schedulers.Schedulers

internal class HtmlInAppPromo(config: HtmlInAppPromoConfig) : BasePromo<HtmlInAppPromoConfig>(config) {
    companion object {
        val TAG: String = HtmlInAppPromo::class.java.simpleName ?: ""
    }

    override fun handleShow(activity: Activity, requestCode: Int) {
        // ignore
    }

    /**
     * Loading starts from init, so a download begins for every instance built while the banner key
     * is not cached.
     */
    init {
        if (!config.hasBannerCache) {
            loadAndSaveBanner()
        }
    }

    private fun loadAndSaveBanner() {
        val url = config.bannerUrl

        Log.d(TAG, "Start loading html banner from $url.")

        LoaderOnSubscribe.createObservable(
                Request.Builder().url(url).get().build(), OkHttpClient()).f()
                .b(Schedulers.io())
                .a(a_2.a())
                .a(object : f_2<LoaderResult>() {
                    override fun onCompleted() {
                        Log.d(TAG, "Loading html banner from $url finished successfully.")
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, "Error has occurred during loading html banner from $url", e)
                    }

                    override fun onNext(response: LoaderResult) {
                        // A response with a null body is skipped and leaves the cache and the
                        // saved name unchanged.
                        response.body?.let {
                            updateBannerCache(it)
                        }
                    }

                })
    }

    /**
     * Returns null and changes nothing once the context has been collected. Otherwise the old
     * banner is cleaned before the new one is put, so when both names match the cache still ends
     * up holding the new content.
     */
    private fun updateBannerCache(content: String): Context? = config.contextWeak.get()?.let {
        removePreviousBanner(it)
        saveNewBanner(it, content)
        return it
    }

    private fun removePreviousBanner(context: Context) {
        UserOptionsUtil.getHtmlBannerName(context)?.let { config.cache.clean(it) }
    }

    private fun saveNewBanner(context: Context, content: String) {
        config.cache.put(config.bannerName, content)
        UserOptionsUtil.saveHtmlBannerName(context, config.bannerName)
    }
}
