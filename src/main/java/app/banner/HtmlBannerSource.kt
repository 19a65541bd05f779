package app.banner

/**
 * Provides html source for html banners.
 * May be used for preloading.
 */
interface HtmlBannerSource {
    /**
     * Receives either the loaded html text or the error that stopped loading.
     */
    interface HtmlBannerCallbacks {
        fun onHtmlLoaded(htmlSourceString: String)
        fun onError(e: Throwable)
    }

    fun preload(url: String)
    fun load(url: String, callbacks: HtmlBannerCallbacks)
}
