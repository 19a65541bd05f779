/*
 * Checks the song-pack catalogue two ways. The first two tests build a RemoteSongPackSource over a
 * Retrofit client whose OkHttp interceptor never reaches a network: it records each requested URL
 * in urls and answers 200 with fixed JSON, so both the parsed packs and the requested paths can be
 * checked. The third test starts the whole app against a SongPackServer that serves an empty pack
 * list, set up once for the class in the companion. It expects the home screen to list exactly as
 * many songs as there are BundledSongPack values.
 */
package songs

import androidx.recyclerview.widget.RecyclerView
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.dradario.integration.data.api.SongPacksApiService
import musician.model.SongListAdapter
import musician.model.SongItem
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The song-pack catalogue: the remote index as the app asks for it, and the bundled packs when none is served. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SongPackSourcesTest {

    /**
     * JUnit makes a new instance for each test, so this holds only the current test's requests, in
     * the order they were sent.
     */
    private val urls = mutableListOf<String>()

    private fun api(json: String): SongPacksApiService = Retrofit.Builder()
        .baseUrl("https://meta.example/packs/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            urls += chain.request().url().toString()
            // chain.proceed is never called, so the made-up host is never resolved; every request
            // gets this same 200 response with the given JSON.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build()
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(SongPacksApiService::class.java)

    @Test
    fun remoteIndexIsParsedAndAskedForTheSegmentOnlyWhenOneIsGiven() {
        // The 312 from the trailing lambda reappears as the buildVersion query parameter checked
        // at the end of this test.
        val source = RemoteSongPackSource(api("""{"packs":[{"hash":"p1","new":true,"full_url":"https://cdn.example/p1.zip",
            "drums":[{"title":"Song","ads_lock":true,"likes_count":4,"complexity":"hard"}]}]}""")) { 312 }

        val pack = source.fetchSongPacks("rock").blockingGet().single()
        // The JSON has no "hidden" (and the song below no "invite_lock"), so these false values
        // are what a missing field parses to.
        assertEquals(listOf<Any?>("p1", true, "https://cdn.example/p1.zip", false), listOf(pack.hash, pack.isNew, pack.fullUrl, pack.hidden))
        val song = pack.songs!!.single()
        assertEquals(listOf<Any?>("Song", true, 4, "hard", false), listOf(song.title, song.adsLock, song.likesCount, song.complexity, song.inviteLock))

        source.fetchSongPacks("").blockingGet()
        // Traced: segment "rock" gives v2/rock, while an empty segment gives v2/ with no path
        // part; both keep buildVersion=312.
        assertEquals(listOf("https://meta.example/packs/v2/rock?buildVersion=312", "https://meta.example/packs/v2/?buildVersion=312"), urls)
    }

    @Test
    fun indexWithoutPacksGivesAnEmptyList() {
        // An index with no "packs" key yields an empty list rather than an error.
        assertEquals(0, RemoteSongPackSource(api("{}")) { 1 }.fetchSongPacks("").blockingGet().size)
    }

    @Test
    fun withNoPackServedTheHomeListsTheBundledSongs() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        // Reads the adapter again on each call and gives an empty list until a SongListFragment
        // with an adapter is on screen, so waitUntil can poll it.
        val titles = {
            (AppLauncher.currentScreen(activity) as? SongListFragment)?.view?.findViewById<RecyclerView>(R.id.songList)?.adapter?.let {
                val adapter = it as SongListAdapter
                (0 until adapter.itemCount).map { i -> adapter[i] }.filterIsInstance<SongItem>().map { song -> song.title.toString() }
            }.orEmpty()
        }
        AppLauncher.waitUntil(activity) { titles().isNotEmpty() }
        assertEquals(BundledSongPack.values().size, titles().size)
        assertTrue(titles().toString(), titles().any { it.startsWith("Jingle Bells") })
    }

    companion object {
        /**
         * An empty pack list makes the index {"packs":[]}; with no features given, serve sets only
         * content.meta.url.
         */
        private val server = SongPackServer("")

        /**
         * Runs before any test creates the application, which SongPackServer requires.
         */
        @BeforeClass @JvmStatic
        fun serve() = server.serve()

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }
}
