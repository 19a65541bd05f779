package app.download

import com.badlogic.gdx.Gdx
import diskcache.DiskCache
import diskcache.StreamEntryWriter
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors

/**
 * Downloads a file into the disk cache off the render thread, then tells the listener on the
 * render thread (where textures can be made from it).
 */
object FileDownloader {

    private val executor = Executors.newSingleThreadExecutor()

    interface DownloadListener2 {
        fun onFileLoaded(file: File)
        fun onLoadError(error: Throwable)
    }

    @JvmStatic
    fun download(url: String, diskCache: DiskCache, listener: DownloadListener2) {
        executor.execute {
            val result: Result<File> = runCatching {
                diskCache.put(url, StreamEntryWriter(URL(url).openStream()))
                diskCache.getEntryFile(url) ?: throw IOException("Not cached: $url")
            }
            Gdx.app.postRunnable {
                result.fold(listener::onFileLoaded, listener::onLoadError)
            }
        }
    }
}
