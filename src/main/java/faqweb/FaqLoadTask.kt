package faqweb

import android.os.AsyncTask
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the FAQ page from an http(s) URL into a local file, off the main thread.
 * execute(httpUrl, filePath); the callback gets the file path, or onFailure when the download
 * fails or there is no URL.
 */
@Suppress("DEPRECATION")
class FaqLoadTask(private var callback: Callback?) : AsyncTask<String?, Void, String?>() {

    interface Callback {
        fun onSuccess(path: String)
        fun onFailure()
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun doInBackground(vararg params: String?): String? {
        val url = params.getOrNull(0) ?: return null
        val path = params.getOrNull(1) ?: return null
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = TIMEOUT_MILLIS
                connection.readTimeout = TIMEOUT_MILLIS
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
                val file = File(path)
                val tmp = File("$path.tmp")
                connection.inputStream.use { input -> tmp.outputStream().use { input.copyTo(it) } }
                if (isCancelled || !tmp.renameTo(file)) null else path
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun onPostExecute(result: String?) {
        if (result != null) callback?.onSuccess(result) else callback?.onFailure()
    }

    private companion object {
        const val TIMEOUT_MILLIS = 15_000
    }
}
