/*
 * Serves a promo config over HTTP on a free local port and can build the promo library on top of
 * it. The /config context compares each request's If-None-Match header with the ETag given at
 * construction. A match gets 304 with no body; anything else gets the current config together with
 * that ETag. The /promo context serves PROMO_HTML or a generated PNG, whose URLs tests can embed
 * in a config. Because config is a var read on every request, a test can replace it after
 * construction, as long as this happens before the app fetches it.
 */
package promo2

import android.app.Application
import app.config.PromoModule
import app.events.EventSender
import app.purchase.BillingController
import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.types.NotificationCampaignEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.NotificationCreativeEntity
import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.limit.LimitTypeEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.placement.types.FixedSetPlacementEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import com.dradario.custompromos.config.entities.data.promotemplate.types.RegularPromoTemplateEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity
import com.sun.net.httpserver.HttpServer
import config.manager.ConfigManager
import io.reactivex.Completable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encodeToString
import lanvitec.CrossPromoListener
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Test input: a promo config served over HTTP on 127.0.0.1 with an ETag, answering 304 to a
 * request that carries that ETag; and the promo library built on it the way app.rx.PromoManager does.
 */
class PromoConfigServer(etag: String, var config: String = configJson()) : AutoCloseable {
    /**
     * Holds one entry per config request, an empty string when the header is absent.
     */
    val ifNoneMatch = CopyOnWriteArrayList<String>()
    /**
     * Holds the names of the events sent through promoManager's EventSender, in the order they
     * were sent.
     */
    val events = CopyOnWriteArrayList<String>()
    /**
     * Port 0 lets the system pick a free port, and a backlog of 0 selects the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/config") { exchange ->
            val tag = exchange.requestHeaders.getFirst("If-None-Match")
            ifNoneMatch += tag ?: ""
            // Drains the request body before answering.
            exchange.requestBody.readBytes()
            if (tag == etag) {
                // A length of -1 tells HttpServer that no response body follows.
                exchange.sendResponseHeaders(304, -1)
            } else {
                // config is read on each request, so a value set after construction reaches the
                // next request.
                val body = config.toByteArray()
                exchange.responseHeaders.add("ETag", etag)
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        createContext("/promo") { exchange ->
            val body = if (exchange.requestURI.path.endsWith(".png")) bannerPng() else PROMO_HTML.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
            exchange.close()
        }
        start()
    }
    /**
     * The port is taken from the address actually bound.
     */
    val url = "http://127.0.0.1:${server.address.port}/config"
    /** A promo page the served config's HTML creatives may point at. */
    val htmlUrl = "http://127.0.0.1:${server.address.port}/promo.html"
    /** A banner image (a 64x32 orange PNG) for image-banner creatives. */
    val bannerUrl = "http://127.0.0.1:${server.address.port}/promo.png"

    /**
     * Builds the library with fakes: events are recorded in events, the billing controller reports
     * no purchase, and the cross-promo listener does nothing.
     */
    fun promoManager(app: Application): PromoManager {
        setVersionName(app)
        val sender = object : EventSender {
            override fun sendEvent(eventName: String, eventParams: Map<String, String>) { events += eventName }
        }
        val unpaid = object : BillingController { override val isPurchased = false }
        val crossPromo = object : CrossPromoListener {
            override fun onPromoSelected(donor: com.dradario.promo.lanvitec.CrossPromoApp,
                                         promoted: com.dradario.promo.lanvitec.CrossPromoApp,
                                         placement: lanvitec.PromoPlacement) = Unit
        }
        // Points the config manager at this server's /config URL, with LoadTiming.IMMEDIATELY.
        val configManager = ConfigManager(app, url, sender, unpaid, crossPromo, loadConfigBehaviour = LoadTiming.IMMEDIATELY)
        return PromoManager(configManager, Completable.complete())
    }

    override fun close() = server.stop(0)

    companion object {
        const val PROMO_HTML = "<html><body><h1>Rock kit, half price</h1></body></html>"

        // Creates a 64 x 32 RGB image with every pixel set to the same colour and encodes it as
        // PNG through ImageIO.
        private fun bannerPng(): ByteArray = java.io.ByteArrayOutputStream().also { out ->
            val image = java.awt.image.BufferedImage(64, 32, java.awt.image.BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 64) for (y in 0 until 32) image.setRGB(x, y, 0xFF8800)
            javax.imageio.ImageIO.write(image, "png", out)
        }.toByteArray()

        /** The manifest gives no versionName yet; the promo library reports it with each request. */
        fun setVersionName(app: Application) {
            // Robolectric's mutable package info lets the running app report versionName "1.0".
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        }

        /** Runs the main looper until the condition holds (at most 10 s). */
        fun awaitMain(condition: () -> Boolean) {
            // The 10 s deadline is measured on the wall clock.
            val end = System.currentTimeMillis() + 10_000
            while (!condition() && System.currentTimeMillis() < end) {
                // Idling runs the work posted to the main thread, and the sleep gives background
                // threads time to post more. On timeout this returns without failing, so callers
                // must check the condition themselves.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        /** A served config: the given campaigns on the launch placement, on the app's launch event (onLaunch) or [event], and features. */
        fun launchConfig(campaigns: String, features: String = "", event: String = "onLaunch"): String = """{"campaigns": [$campaigns],
            "ad-placements": [{"id":"launch","name":"Launch","slug":"launch","event_name":"$event","event_numbers":[1]}],
            "promo-templates": [{"type":"promo","id":"alert","name":"Alert","slug":"alert","creatives":[{"type":"notification_alert",
                "id":"cr1","name":"Alert","slug":"alert","language":"en","title":"New songs","body":"Ten new songs are in","close_button":"Play"}]}],
            "segments": [], "limits": [], "inapps": [],
            "features": {"privacy_settings": {"advt_links": [], "analytics_links": []}$features}}"""

        /** A campaign of the given type on the launch placement. */
        fun launchCampaign(type: String, rest: String) = """{"type":"$type","id":"$type","name":"$type","slug":"$type",
            "status":"running","target_users":"all_users","cardinality":1,"ad_placements":[{"id":"launch","name":"","slug":""}],$rest}"""

        // Builds the default config by encoding the library's entity classes with PromoModule's
        // Json, so its fields match what the library parses. Campaign c1 links placement p1,
        // segment s1, limit l1 and template t1. Each of these is defined below, so every link
        // resolves.
        fun configJson(): String {
            val json = PromoModule.createJson()
            val campaign = NotificationCampaignEntity(
                "c1", "Welcome back", "welcome", CampaignStatusEntity.RUNNING, CampaignTargetUsersEntity.ALL, 1,
                placementLinks = listOf(PlacementLinkEntity("p1", "", "")),
                segmentLinks = listOf(SegmentLinkEntity("s1", "", "")),
                limitLinks = listOf(LimitLinkEntity("l1", "", "")),
                promoTemplateLink = PromoTemplateLinkEntity("t1", "", "")
            )
            val template = RegularPromoTemplateEntity("t1", "Tpl", "tpl", listOf<CreativeEntity>(
                NotificationCreativeEntity("cr1", "Alert", "alert", "en", "New songs", "Ten new songs are in", "Play")
            ))
            // Placement p1 is tied to song_finished with event numbers [1], and limit l1 is of
            // type IMPRESSIONS with value 1. The features carry only daily_rewards, without the
            // privacy_settings member that launchConfig adds.
            return """{
                "campaigns": ${json.encodeToString<List<CampaignEntity>>(listOf(campaign))},
                "ad-placements": ${json.encodeToString(ListSerializer(FixedSetPlacementEntity.serializer()),
                    listOf(FixedSetPlacementEntity("p1", "First song", "first_song", "song_finished", null, listOf(1))))},
                "promo-templates": ${json.encodeToString<List<PromoTemplateEntity>>(listOf(template))},
                "segments": ${json.encodeToString(listOf(SegmentEntity("s1", "Free users", "free")))},
                "limits": ${json.encodeToString(listOf(LimitEntity("l1", "Once", "once", LimitTypeEntity.IMPRESSIONS, 1, false)))},
                "inapps": [],
                "features": {"daily_rewards": {"push_time": "19:30", "push_title": "Your drums miss you"}}
            }"""
        }
    }
}
