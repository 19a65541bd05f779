/*
 * Wraps a DiskLruCache in one directory, storing one file per key and handing the writing of each
 * new entry to a DiskCache.EntryWriter. The cache is opened in the constructor. If opening fails,
 * every get returns null and every put does nothing. Puts run under one lock, and an entry is
 * committed only when the writer reports success.
 */
package diskcache

import java.io.File
import java.io.IOException
import com.bumptech.glide.disklrucache.DiskLruCache

class SimpleDiskCache(
    diskCacheDir: String,
    diskCacheSize: Int = DEFAULT_MAX_SIZE
) : DiskCache {

    private val maxSize: Int = diskCacheSize
    private val directory: File = File(diskCacheDir)
    private val lock: Any = Object()
    private var initializing = true
    private var diskLruCache: DiskLruCache? = null

    init {
        initCache()
    }

    private fun initCache() {
        if (!directory.exists()) {
            directory.mkdirs()
        }
        // initializing and diskLruCache are set under the lock, and notifyAll wakes any put
        // waiting in its loop for opening to finish.
        synchronized(lock) {
            try {
                diskLruCache = DiskLruCache.open(directory, appVersion, valueCount, maxSize.toLong())
            } catch (e: IOException) {
                diskLruCache = null
            }

            initializing = false
            (lock as Object).notifyAll()
        }
    }

    override fun getEntryFile(key: String): File? {
        return try {
            diskLruCache?.get(key)?.getFile(0)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    override fun put(key: String, writer: DiskCache.EntryWriter) {
        synchronized(lock) {
            while (initializing) {
                try {
                    (lock as Object).wait()
                } catch (ignored: InterruptedException) {
                }
            }
            try {
                // An existing entry is kept and the writer is not called, so the first write for a
                // key wins.
                if (diskLruCache?.get(key) != null) {
                    return
                }
                if (diskLruCache == null) {
                    return
                }
                // edit returns null while another edit on this key is open; the resulting
                // IllegalStateException is not caught below, which handles only IOException.
                val editor = diskLruCache?.edit(key)
                        ?: throw IllegalStateException(
                            "Had two simultaneous puts for: " + key
                        )
                try {
                    val file = editor.getFile(0)
                    if (writer.write(file)) {
                        editor.commit()
                    }
                } finally {
                    // Discards the partial entry when the writer returned false or threw; after a
                    // commit this does nothing.
                    editor.abortUnlessCommitted()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    companion object {
        private var appVersion = 1
        private var valueCount = 1
        /**
         * 1024 * 1024 * 20 = 20,971,520 bytes, used when no size is passed.
         */
        private var DEFAULT_MAX_SIZE = 1024 * 1024 * 20
    }
}
