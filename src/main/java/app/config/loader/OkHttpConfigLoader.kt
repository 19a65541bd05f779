/*
 * Loads a remote config by POSTing a JSON request over OkHttp, and falls back first to a cached
 * response and then to a bundled asset when there is no network or the load fails. requestConfig
 * reports the start to analytics and checks connectivity. It then builds the request on an IO
 * thread, adding an If-None-Match ETag for the device language, and delivers the result on the
 * main thread. Non-2xx codes and responses flagged failed both go through deliverCachedOrDefault,
 * which calls onFailure only when the fallback is also flagged failed. The asset path also serves
 * as the cache key.
 */
package app.config.loader

import android.annotation.SuppressLint
import android.content.Context
import app.banner.PromoManager
import app.logging.Logger
import app.promo6.ConfigAnalytics
import com.dradario.custompromos.loader.ConfigResponse
import config.loader.ConfigLoadListener
import config.loader.ConfigLoader
import config.loader.ConfigRequestFactory
import config.loader.Initializer
import device.info.DeviceInfoResolver
import kotlinx.serialization.json.Json
import net.norbenix.EtagStore
import app.http.HttpClient
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Request
import java.io.IOException

private const val HEADER_IF_NONE_MATCH_KEY = "If-None-Match"

class OkHttpConfigLoader(
    private val context: Context,
    private val jsonParser: Json,
    private val deviceInfoResolver: DeviceInfoResolver,
    private val configAssetFilePath: String,
    private val loadTimeoutSec: Long,
    private val cache: PromoManager,
    private val etagStore: EtagStore,
    private val logger: Logger,
    override val url: String,
    private val configRequestDataProvider: ConfigRequestFactory,
    private val configAnalyticsSender: ConfigAnalytics
) : ConfigLoader() {

    override val timeoutSec: Long get() = loadTimeoutSec

    /**
     * Returns the response cached under the asset path, tagged with the CACHE source, unless it is
     * missing or flagged failed; otherwise it reads the bundled default.
     */
    override val cachedConfig: ConfigResponse get() {
        cache.get(configAssetFilePath, ConfigResponse::class.java)
            ?.takeIf { !it.isFailed }
            ?.let { cachedConfig ->
                logMessage("Getting config from cache")
                return cachedConfig.withSource(ConfigResponse.Source.CACHE)
            }
        logMessage("Cached config not found, getting default config")
        return defaultConfig
    }

    /**
     * An IOException from opening or reading the asset is caught here, so this getter returns
     * whatever fromDefault builds from empty text instead of throwing.
     */
    override val defaultConfig: ConfigResponse get() = try {
        ConfigResponse.fromDefault(Initializer.readString(context.assets.open(configAssetFilePath)))
    } catch (fileNotFound: IOException) {
        ConfigResponse.fromDefault("")
    }

    @SuppressLint("CheckResult")
    override fun requestConfig(url: String, timeout: Long, listener: ConfigLoadListener) {
        configAnalyticsSender.reportDownloadStarted()

        // When offline, no request is made at all, and this path still reports a completed event
        // with a reason to match the started event.
        if (!Initializer.isNetworkAvailable(context)) {
            logMessage("No network connection. Trying to use cached or default config response")
            deliverCachedOrDefault(listener)
            configAnalyticsSender.reportDownloadCompleted("network is not available")
            return
        }
        // fromCallable defers building the request, including serializing the body and looking up
        // the ETag, to the IO thread picked by subscribeOn.
        Single.fromCallable { buildRequest() }.flatMap {
            HttpClient.execute(it, createClient(buildUserAgent(), timeout))
        }.toMaybe()
            .map { loaderResult ->
                val responseCode = loaderResult.code
                // Only codes 200 to 299 pass; for example, a 304 for a matching ETag or a 500
                // throws here and reaches the error callback, which falls back to the cache or the
                // default.
                if (responseCode !in 200..299) {
                    throw IllegalStateException("Failed to load remote config. Error code: ${loaderResult.code}")
                }
                ConfigResponse.fromNetwork(loaderResult.headers, loaderResult.body)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    configAnalyticsSender.reportDownloadCompleted(null)
                    // A response that parsed can still be flagged failed, so delivery checks it
                    // again before trusting it.
                    deliverRemoteResponse(response, listener)
                },
                { error ->
                    logError(error)
                    configAnalyticsSender.reportDownloadCompleted("errorMessage: ${error.message}")
                    deliverCachedOrDefault(listener)
                }
            )
    }

    private fun buildRequest(): Request {
        val requestBody = ConfigRequestBody(jsonParser, configRequestDataProvider.createRequest())
        val requestBuilder = Request.Builder().url(url).post(requestBody)

        logMessage("Making POST request to $url")
        logMessage("With request body: $requestBody")
        // Add header if possible
        val language: String = deviceInfoResolver.getLanguage()
        // ETags are stored per language, so after the device language changes the request carries
        // that language's tag or none.
        if (etagStore.hasEtag(language)) {
            val etag = etagStore.getEtag(language)
            logMessage("added ETag to request : $etag")
            requestBuilder.addHeader(HEADER_IF_NONE_MATCH_KEY, etag)
        }
        return requestBuilder.build()
    }

    private fun deliverCachedOrDefault(listener: ConfigLoadListener) = cachedConfig.let { cachedOrDefault ->
        if (cachedOrDefault.isFailed) {
            logMessage("Cached or default config has error")
            listener.onFailure()
        } else {
            logMessage("Cached or default config received. Json: ${cachedOrDefault.json}")
            listener.onSuccess(cachedOrDefault)
        }
    }

    private fun deliverRemoteResponse(remoteResponse: ConfigResponse, listener: ConfigLoadListener) {
        if (remoteResponse.isFailed) {
            logMessage("Remote config has error. Trying to use cached or default config.")
            deliverCachedOrDefault(listener)
        } else {
            logMessage("Remote config received. Json: ${remoteResponse.json}")
            listener.onSuccess(remoteResponse)
        }
    }

    /**
     * Joins the system agent, the app id and the app version with slashes; when http.agent is
     * unset, the result starts with a slash.
     */
    private fun buildUserAgent() =
        "${System.getProperty("http.agent") ?: ""}/${getAppId()}/${getAppVersion()}"

    private fun logError(error: Throwable) = logger.logException("OkHttpConfigLoader", error)

    private fun logMessage(message: String) = logger.logVerbose("OkHttpConfigLoader", message)
}
