package songs

import analytics.Analytics
import android.app.Application
import app.data.SongDatabase
import app.data.SongRepository
import app.data.ZalraLinRepository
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
import java.net.InetSocketAddress

/**
 * The song-pack catalogue as the app builds it (remote source over Retrofit, the SQLite store, the bundled packs),
 * fed by a local server that lists [packsJson] (the "packs" array) under /v2/. Rx runs on the calling thread
 * until [close].
 */
class ServedSongPacks(app: Application, packsJson: String) {

    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/v2/") { exchange ->
            val body = """{"packs":[$packsJson]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    val api: SongPacksApiService = Retrofit.Builder().baseUrl("http://localhost:${server.address.port}/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(SongPacksApiService::class.java)
    private val db = SqlBrite.Builder().build().wrapDatabaseHelper(SongDatabase(app), Schedulers.trampoline())
    val prefs = di.IntegrationPreferences(app)
    val packs = ZalraLinManager(
        repository.Repository(RemoteZalraLinSource(api) { 1 }, PlaylistMapper(), ZalraLinRepository(db) { it.printStackTrace() },
            BundledZalraLinRepository()),
        prefs,
        repository.Repository(UnsupportedZalraLinSource(), LocalSongMapper(), SongRepository(db))
    )

    fun close() {
        server.stop(0)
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
