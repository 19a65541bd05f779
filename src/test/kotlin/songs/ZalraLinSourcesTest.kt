package songs

import app.song.ZalraLinDbo
import com.dradario.integration.data.api.SongPacksApiService
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ZalraLinSourcesTest {

    private val urls = mutableListOf<String>()

    private fun api(json: String): SongPacksApiService = Retrofit.Builder()
        .baseUrl("https://meta.example/packs/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            urls += chain.request().url().toString()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build()
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(SongPacksApiService::class.java)

    @Test
    fun remoteIndexIsParsedAndAskedForTheSegmentOnlyWhenOneIsGiven() {
        val source = RemoteZalraLinSource(api("""{"packs":[{"hash":"p1","new":true,"full_url":"https://cdn.example/p1.zip",
            "drums":[{"title":"Song","ads_lock":true,"likes_count":4,"complexity":"hard"}]}]}""")) { 312 }

        val pack = source.fetchSongPacks("rock").blockingGet().single()
        assertEquals(listOf<Any?>("p1", true, "https://cdn.example/p1.zip", false), listOf(pack.hash, pack.isNew, pack.fullUrl, pack.hidden))
        val song = pack.songs!!.single()
        assertEquals(listOf<Any?>("Song", true, 4, "hard", false), listOf(song.title, song.adsLock, song.likesCount, song.complexity, song.inviteLock))

        source.fetchSongPacks("").blockingGet()
        assertEquals(listOf("https://meta.example/packs/v2/rock?buildVersion=312", "https://meta.example/packs/v2/?buildVersion=312"), urls)
    }

    @Test
    fun indexWithoutPacksGivesAnEmptyList() {
        assertEquals(0, RemoteZalraLinSource(api("{}")) { 1 }.fetchSongPacks("").blockingGet().size)
    }

    @Test
    fun bundledPacksKeepProgressInMemoryAndRejectUnknownHashes() {
        val bundled = BundledZalraLinRepository()
        bundled.save(ZalraLinDbo(hash = "Jingle_Bells", highScore = 900, rating = 2.5f, title = "ignored")).blockingAwait()

        val pack = bundled.findByQuery("Jingle_Bells").blockingGet().single()
        assertEquals(listOf<Any>(900, 2.5f, "Jingle Bells", "file:///android_asset/gfx/game/bundle/Jingle_Bells.png"),
            listOf(pack.highScore, pack.rating, pack.title, pack.iconUrl))
        assertEquals(NoSuchElementException::class.java,
            bundled.save(ZalraLinDbo(hash = "Unknown")).blockingGet()!!.javaClass)
        assertEquals(emptyList<ZalraLinDbo>(), bundled.findByQuery("Unknown").blockingGet())
    }
}
