package billing

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Test input: the remote config served from 127.0.0.1 with the given features, products to sell
 * ("inapps"), campaigns and ad placements (JSON arrays), the app pointed at it through "promo.config.url"
 * (set before the application is created: in a @BeforeClass; [close] in the @AfterClass).
 */
class ServedConfig(
    features: String, inapps: Map<String, String> = emptyMap(), campaigns: String = "[]", placements: String = "[]"
) : AutoCloseable {
    private val body = """{"campaigns": $campaigns, "ad-placements": $placements, "promo-templates": [], "segments": [], "limits": [],
        "inapps": [${inapps.entries.joinToString { (sku, type) -> """{"product_id": "$sku", "product_type": "$type"}""" }}],
        "features": {"privacy_settings": {"advt_links": [], "analytics_links": []}, $features}}""".toByteArray()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/config") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
            exchange.close()
        }
        start()
    }

    init {
        System.setProperty("promo.config.url", "http://127.0.0.1:${server.address.port}/config")
    }

    override fun close() {
        System.clearProperty("promo.config.url")
        server.stop(0)
    }
}
