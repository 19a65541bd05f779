/*
 * Decides which consent dialog to show by downloading a JSON consent result from the environment's
 * base URL on a worker thread. It falls back to the locale table in ConsentRegistry when the
 * request fails or runs too long. fetchConsent blocks its caller for up to six seconds.
 */
package app.gdpr

import com.dradario.gdpr.base.ConsentResultSerializable
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json

class ConsentFetcher {

    class RemoteConsentTask(private val url: String) : Callable<ConsentResultSerializable> {
        override fun call(): ConsentResultSerializable {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 5000
            connection.readTimeout = 5000

            val content = StringBuilder()
            // Lines are appended without separators, so the parsed text is the reply with its line
            // breaks removed.
            BufferedReader(InputStreamReader(connection.inputStream)).use { br ->
                var line: String?
                while (br.readLine().also { line = it } != null) {
                    content.append(line)
                }
            }

            return Json.decodeFromString(ConsentResultSerializable.serializer(), content.toString())
        }
    }

    private fun fetchRemoteConsent(url: String): ConsentResultSerializable? {
        val executor = Executors.newSingleThreadExecutor()
        return try {
            val task = FutureTask<ConsentResultSerializable>(RemoteConsentTask(url))
            executor
                .submit(task)
            // Waits at most 6000 ms overall; a timeout or any failure inside the task is caught
            // below and becomes null.
            task.get(6000, TimeUnit.MILLISECONDS)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            null
        } finally {
            // Stops the per-call executor, interrupting the worker if it is still running.
            executor.shutdownNow()
        }
    }

    fun fetchConsent(consentEnvironment: Environment2): ConsentResult {
        val remoteConsent = fetchRemoteConsent(consentEnvironment.baseUrl)
        return if (remoteConsent != null) {
            // An unrecognised dialog name maps to GDPR.
            val dialogType = DialogType.fromRemoteName(remoteConsent.dialogType)
            ConsentResult(dialogType, remoteConsent.minAge)
        } else {
            ConsentRegistry.getLocaleConsent()
        }
    }
}
