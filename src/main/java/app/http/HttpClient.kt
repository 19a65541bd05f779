/*
 * Wraps a blocking OkHttp call in a Single that yields the status, headers and body text.
 */
package app.http

import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Runs one request on the given client when subscribed.
 */
object HttpClient {
    @JvmStatic
    fun execute(request: Request, client: OkHttpClient): Single<HttpResponse> = Single.fromCallable {
        // use closes the response, so the body is read before it returns.
        client.newCall(request).execute().use { response ->
            val headers = response.headers().names().associateWith { response.header(it).orEmpty() }
            HttpResponse(response.code(), headers, response.body()?.string())
        }
    }
}
