package songs

import analytics.Analytics
import android.app.Application
import app.data.SongDatabase
import app.data.SongRepository
import app.data.SongPackRepository
import app.mapping.LocalSongMapper
import app.mapping.PlaylistMapper
import com.dradario.integration.data.api.SongPacksApiService
import com.squareup.sqlbrite2.SqlBrite
import com.sun.net.httpserver.HttpServer
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Test input: the app's song backend on 127.0.0.1. It serves the pack index ([packsJson], the "packs" array, in which
 * "%PACKS%" stands for this server's pack folder) under /v2/, each pack of [packs] (hash → its files) zipped under
 * /packs/<hash>.zip, and, with [features], a promo config with those remote features under /config.
 * [serve] points the app's settings ("content.meta.url", "promo.config.url") at it: call it before the application
 * is created (e.g. in a companion @BeforeClass), [close] after the class.
 */
class SongPackServer(packsJson: String, private val packs: Map<String, Map<String, ByteArray>> = emptyMap(),
                     private val features: String? = null) {
    /** The pack hashes the app downloaded, in order. */
    val downloads = CopyOnWriteArrayList<String>()
    /** Pack hashes answered with 404 Not Found, as a server that has no such pack (yet). */
    val missing: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/v2/") { exchange ->
            respond(exchange, """{"packs":[${packsJson.replace("%PACKS%", url + "packs/")}]}""".toByteArray())
        }
        server.createContext("/packs/") { exchange ->
            val hash = exchange.requestURI.path.substringAfterLast('/').removeSuffix(".zip")
            downloads += hash
            if (hash in missing) respond(exchange, "Not Found".toByteArray(), 404) else respond(exchange, zip(packs.getValue(hash)))
        }
        server.createContext("/config") { exchange ->
            respond(exchange, """{"campaigns": [], "ad-placements": [], "promo-templates": [], "segments": [], "limits": [],
                "inapps": [], "features": {"privacy_settings": {"advt_links": [], "analytics_links": []}, $features}}""".toByteArray())
        }
        server.start()
    }

    fun serve() {
        System.setProperty("content.meta.url", url)
        if (features != null) System.setProperty("promo.config.url", url + "config")
    }

    fun close() {
        System.clearProperty("content.meta.url")
        if (features != null) System.clearProperty("promo.config.url")
        server.stop(0)
    }

    private fun respond(exchange: com.sun.net.httpserver.HttpExchange, body: ByteArray, code: Int = 200) {
        exchange.requestBody.readBytes()
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun zip(files: Map<String, ByteArray>) = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            files.forEach { (name, data) -> zip.putNextEntry(ZipEntry(name)); zip.write(data); zip.closeEntry() }
        }
    }.toByteArray()

    companion object {
        /** A MIDI file's header chunk: a pack's game track ("<track>.mid") only has to be there and not empty. */
        val MIDI = byteArrayOf(0x4d, 0x54, 0x68, 0x64, 0, 0, 0, 6, 0, 0, 0, 1, 0, 0x60)
    }
}

/**
 * The song-pack catalogue as the app builds it (remote source over Retrofit, the SQLite store, the bundled packs),
 * fed by a local server that lists [packsJson] (the "packs" array) under /v2/. Rx runs on the calling thread
 * until [close].
 */
class ServedSongPacks(app: Application, packsJson: String) {

    private val server = SongPackServer(packsJson)

    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    val api: SongPacksApiService = Retrofit.Builder().baseUrl(server.url)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(SongPacksApiService::class.java)
    private val db = SqlBrite.Builder().build().wrapDatabaseHelper(SongDatabase(app), Schedulers.trampoline())
    val prefs = di.IntegrationPreferences(app)
    val packs = SongPackManager(
        repository.Repository(RemoteSongPackSource(api) { 1 }, PlaylistMapper(), SongPackRepository(db) { it.printStackTrace() },
            BundledSongPackRepository()),
        prefs,
        repository.Repository(UnsupportedSongPackSource(), LocalSongMapper(), SongRepository(db))
    )

    fun close() {
        server.close()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** Analytics that records nothing, for the analytics wrappers the presenters take. */
    object NoAnalytics : Analytics {
        override fun track(event: String) {}
        override fun flush() {}
        override fun getLevel() = 0
        override fun getMode() = 0
        override fun reset() {}
        override fun close() {}
        override fun indexOf(text: String) = 0
    }
}
