/*
 * Reads the banner URL from a promo JSON object, derives the banner's cache key from it and
 * reports whether that key is already cached. The context is held through a WeakReference, so this
 * config does not keep it from being collected.
 */
package com.dradario.custoppromos.promos.config

import android.content.Context
import com.dradario.custoppromos.promos.cache.Cache
import com.dradario.custoppromos.utils.getFileName
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class HtmlInAppPromoConfig(jsonObject: JSONObject,
                                    val cache: Cache,
                                    context: Context) : BasePromoConfig(jsonObject) {
    val contextWeak = WeakReference(context)

    /**
     * If getString throws JSONException, construction fails with IllegalStateException instead.
     */
    val bannerUrl: String = try {
        getString(jsonObject, BANNER_URL)
    } catch (e: JSONException) {
        throw IllegalStateException("Banner url not founded.")
    }

    /**
     * For example, a URL ending in /promo/banner.html gives the key banner.
     */
    val bannerName = getFileName(bannerUrl)

    val hasBannerCache: Boolean
        get() = cache.hasCache(bannerName)

    companion object {
        private const val BANNER_URL = "banner_url"
    }
}
