package moreapps

import android.app.Activity
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum.DrumApplication
import com.sun.net.httpserver.HttpServer
import java.util.concurrent.TimeUnit
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Test input: pages served over HTTP on 127.0.0.1 (path → body), e.g. a promo config in the format of
 * src/main/assets/data/promos/en.json at "/config"; records each request's path and query.
 */
class LocalServer(pages: Map<String, String>) : AutoCloseable {
    val pages = ConcurrentHashMap(pages)
    val requests = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            val body = this@LocalServer.pages[exchange.requestURI.path]?.toByteArray()
            if (body == null) exchange.sendResponseHeaders(404, -1) else {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        start()
    }

    /**
     * While the first start's consent dialog is up (the user reads it), the app fetches the served
     * config and takes it in, until its remote config holds the feature [key]; screens that read a
     * feature once then see the served one.
     */
    fun <T> awaitFeature(activity: Activity, key: String, clazz: Class<T>) {
        val config = (activity.application as DrumApplication).remoteConfigStore
        AppLauncher.waitUntil(activity, 15) {
            config.getFeature(key, clazz).firstOrError().timeout(100, TimeUnit.MILLISECONDS).map { true }.onErrorReturnItem(false).blockingGet()
        }
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)

    companion object {
        /**
         * A promo config with the given features (members of the "features" object, JSON) and campaigns;
         * the consent dialog's privacy_settings as in the default config.
         */
        fun config(features: String = "", campaigns: String = "[]", templates: String = "[]", placements: String = "[]") =
            """{"campaigns": $campaigns, "ad-placements": $placements, "promo-templates": $templates,
                "segments": [], "limits": [], "inapps": [], "features": {
                "privacy_settings": {"advt_links": [], "analytics_links": []}${if (features.isEmpty()) "" else ", $features"}}}"""
    }
}
