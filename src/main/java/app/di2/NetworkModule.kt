/*
 * Sets up the HTTP stack for song content. An OkHttpClient carries a network interceptor that
 * reports body download progress into a ProgressContainer, and Retrofit is built on that client
 * with Gson conversion and RxJava2 call adapters. The API services are created from that Retrofit.
 * Song packs are fetched remotely through RemoteSongPackSource, while songs come from
 * UnsupportedSongPackSource. Both createHttpClient and createSongPacksDownloader take a
 * ProgressContainer, and the interceptor writes progress into the one it receives.
 */
package app.di2

import app.catalog.Song
import app.catalog.SongPack
import app.chooser.SongPackDownloader
import app.storage.IoUtils
import com.dradario.integration.DradarioApplication
import com.dradario.integration.data.api.ContentUrl
import com.dradario.integration.data.api.IConnectionProvider
import com.dradario.integration.data.api.NetworkConnectionProvider
import com.dradario.integration.data.api.ProgressContainer
import com.dradario.integration.data.api.ProgressResponseBody
import com.dradario.integration.data.api.PurchaseApiService
import com.dradario.integration.data.api.SongPacksApiService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import songs.RemoteSongPackSource
import songs.UnsupportedSongPackSource
import datasource.Repository
import datasource.SongPackRepository

class NetworkModule(
    private val application: DradarioApplication,
    private val connectionLimit: Int
) {
    fun createHttpClient(progressContainer: ProgressContainer): OkHttpClient {
        // Because it is a network interceptor, it runs for responses that travel over the network
        // and not for ones OkHttp answers from its cache.
        return OkHttpClient.Builder()
            .addNetworkInterceptor(ProgressInterceptor(progressContainer))
            .build()
    }

    fun createSongPacksDownloader(
        songApiService: SongPacksApiService,
        songPackRepository: SongPackRepository,
        progressContainer: ProgressContainer
    ): SongPackDownloader {
        return SongPackDownloader(
            songApiService,
            songPackRepository,
            progressContainer,
            IoUtils.getExternalDirPath(application, null)
        )
    }

    fun createConnectionProvider(): IConnectionProvider {
        return NetworkConnectionProvider(application)
    }

    fun createGson(): Gson {
        return GsonBuilder().create()
    }

    fun createProgressContainer(): ProgressContainer {
        return ProgressContainer()
    }

    fun createPurchaseApiService(retrofit: Retrofit): PurchaseApiService {
        return retrofit.create(PurchaseApiService::class.java)
    }

    fun createRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit {
        // The base URL is contentUrl.metaUrl, taken from the application when this module was
        // constructed.
        return Retrofit.Builder()
            .baseUrl(contentUrl.metaUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun createSongRepository(): Repository<Song> {
        // Song lookups use this source rather than the network service that song packs use.
        return UnsupportedSongPackSource()
    }

    fun createSongPackRepository(songApiService: SongPacksApiService): Repository<SongPack> {
        // The lambda returns the connectionLimit fixed at construction, so every call
        // RemoteSongPackSource makes to it sees the same value.
        return RemoteSongPackSource(songApiService) { connectionLimit }
    }

    fun createSongPacksApiService(retrofit: Retrofit): SongPacksApiService {
        return retrofit.create(SongPacksApiService::class.java)
    }

    /**
     * This initializer runs during construction even though it is declared after the methods that
     * read it, so getContentUrl is called once per module instance.
     */
    private val contentUrl: ContentUrl = application.getContentUrl()

    // Wraps non-empty response bodies so the download progress of each URL is reported.
    class ProgressInterceptor(private val progressContainer: ProgressContainer) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // The request proceeds first, so the wrapping below applies to the received response
            // and not to the outgoing request.
            val response = chain.proceed(chain.request())
            val body = response.body()
            // The full URL string is the key given both to start and to ProgressResponseBody.
            val url = chain.request().url().toString()
            // With no body there is nothing to measure, so the response is rebuilt unchanged and
            // no progress entry is started.
            return if (body == null) {
                response.newBuilder()
                    .body(response.body())
                    .build()
            } else {
                // start(url) is called before the body is wrapped, so the container knows the URL
                // before any read is reported.
                progressContainer.start(url)
                val progressBody = ProgressResponseBody(url, progressContainer, body)
                response.newBuilder()
                    .body(progressBody)
                    .build()
            }
        }
    }
}
