/*
 * Checks the disk cache's write rules against a fresh temporary directory. The first successful
 * put creates an entry, and later puts under the same key leave its content unchanged. A put whose
 * writer throws, or whose writer reports failure, leaves no entry for that key. Entries are read
 * back through getEntryFile, which the tests expect to return null for an absent key.
 */
package diskcache

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SimpleDiskCacheTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own temporary
     * directory and sees no entries from the other test.
     */
    private val cache = SimpleDiskCache(Files.createTempDirectory("thumbs").toFile().path)

    private fun stream(text: String) = StreamEntryWriter(ByteArrayInputStream(text.toByteArray()))

    @Test
    fun entryIsWrittenOnceAndLaterPutsKeepIt() {
        assertNull(cache.getEntryFile("kit_rock"))
        cache.put("kit_rock", stream("first"))
        // The second put carries different bytes, so reading "first" afterwards shows that the
        // existing entry was kept rather than overwritten.
        cache.put("kit_rock", stream("second"))
        assertEquals("first", cache.getEntryFile("kit_rock")!!.readText())
    }

    @Test
    fun failedWriteLeavesNoEntry() {
        // Every read throws, as a download that breaks off would.
        val broken = object : InputStream() {
            override fun read(): Int = throw IOException("network lost")
            override fun read(b: ByteArray, off: Int, len: Int): Int = throw IOException("network lost")
        }
        cache.put("kit_jazz", StreamEntryWriter(broken))
        assertNull(cache.getEntryFile("kit_jazz"))

        cache.put("kit_pop", object : DiskCache.EntryWriter {
            // The file is written, but the writer returns false, so the cache is expected to
            // discard the partial content.
            override fun write(file: File) = file.writeText("partial").let { false }
        })
        assertNull(cache.getEntryFile("kit_pop"))
    }
}
