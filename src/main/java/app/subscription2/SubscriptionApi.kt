/*
 * Asks the subscription backend whether a user is subscribed for an application. It builds the
 * endpoint URL from the environment's base URL, opens a GET connection with short timeouts, and
 * decodes the JSON body into SubscribedStatusResponse. fetchSubscribedStatus blocks the calling
 * thread on network I/O.
 */
package app.subscription2

import android.net.Uri
import com.dradario.multisubscription.client.SubscribedStatusResponse
import kotlinx.serialization.json.Json
import java.net.HttpURLConnection
import java.net.URL

internal class SubscriptionApi(private val environment: Environment2) {

    /**
     * Parsed on first use, then reused for every URL built.
     */
    private val baseUri: Uri by lazy { Uri.parse(environment.baseUrl) }

    private fun createIsSubscribedUrl(applicationId: String, soltaRio: String): String {
        // Builds baseUrl/user/{soltaRio}/bundle/{applicationId}/subscribed?os=android. appendPath
        // encodes each segment separately.
        return baseUri.buildUpon()
            .appendPath("user")
            .appendPath(soltaRio)
            .appendPath("bundle")
            .appendPath(applicationId)
            .appendPath("subscribed")
            .appendOsParameter()
            .build()
            .toString()
    }

    private fun openConnection(url: URL, method: String = "GET"): HttpURLConnection {
        return (url.openConnection() as HttpURLConnection).apply {
            requestMethod = method
            // Both timeouts are in milliseconds; a connect or read that takes longer throws.
            connectTimeout = 5_000
            readTimeout = 5_000
        }
    }

    fun fetchSubscribedStatus(
        applicationId: String,
        soltaRio: String
    ): SubscribedStatusResponse {
        // An error status (400 and above) makes inputStream throw, and a body that does not fit
        // the serializer makes decoding throw; neither is caught here. use closes the reader after
        // reading.
        return openConnection(
            url = URL(createIsSubscribedUrl(applicationId, soltaRio))
        ).inputStream.bufferedReader().use { reader ->
            Json.decodeFromString(
                SubscribedStatusResponse.serializer(),
                reader.readText()
            )
        }
    }

    private fun Uri.Builder.appendOsParameter(): Uri.Builder {
        return appendQueryParameter("os", "android")
    }
}
