package app.download

import com.badlogic.gdx.Gdx
import diskcache.DiskCache
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Downloads a file into the disk cache, keyed by its url, off the calling thread. The listener is
 * called on the libGDX thread when one runs (its views build textures from the file), else on the
 * download thread.
 */
object FileDownloader {

    interface DownloadListener2 {
        fun onFileLoaded(file: File)
        fun onLoadError(error: Throwable)
    }

    private val executor = Executors.newFixedThreadPool(2)

    fun download(url: String, diskCache: DiskCache, listener: DownloadListener2) {
        executor.execute {
            val result: () -> Unit = try {
                diskCache.put(url, object : DiskCache.EntryWriter {
                    override fun write(file: File): Boolean {
                        val connection = URL(url).openConnection() as HttpURLConnection
                        try {
                            if (connection.responseCode !in 200..299) return false
                            connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                            return true
                        } finally {
                            connection.disconnect()
                        }
                    }
                })
                val file = diskCache.getEntryFile(url) ?: throw IOException("Download failed: $url")
                ({ listener.onFileLoaded(file) })
            } catch (e: Exception) {
                ({ listener.onLoadError(e) })
            }
            Gdx.app?.postRunnable(result) ?: result()
        }
    }
}
