/*
 * Copies an InputStream into the cache entry file in 1024-byte chunks. It closes the input stream
 * whether the copy succeeds or fails.
 */
package diskcache

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class StreamEntryWriter(private val inputStream: InputStream) : DiskCache.EntryWriter {

    @Throws(IOException::class)
    override fun write(file: File): Boolean {
        var success = true
        file.parentFile.mkdirs()
        // If creating or opening the output fails, the input is closed and the error is rethrown
        // to the caller instead of returning false.
        val fileInputStream = try {
            file.createNewFile()
            FileOutputStream(file, false)
        } catch (e: Throwable) {
            closeQuietly(inputStream)
            throw e
        }
        val buffer = ByteArray(1024)
        try {
            while (true) {
                val read = inputStream.read(buffer, 0, buffer.size)
                if (read == -1) break
                fileInputStream.write(buffer, 0, read)
            }

        } catch (e: IOException) {
            success = false
            e.printStackTrace()
        } finally {
            closeQuietly(inputStream)
            closeQuietly(fileInputStream)
        }

        return success
    }

    private fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (ignore: IOException) {
        }

    }
}
