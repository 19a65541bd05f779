package app.storage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipUtilsTest {

    private fun zip(vararg entries: Pair<String, String>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            entries.forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    @Test
    fun extractsPackFilesIntoNestedFolders() {
        val dir = Files.createTempDirectory("pack").toFile()
        extractZip(ByteArrayInputStream(zip("song/track.mid" to "midi", "cover.png" to "png")), dir.path)
        assertEquals("midi", File(dir, "song/track.mid").readText())
        assertEquals("png", File(dir, "cover.png").readText())
    }

    @Test(expected = IOException::class)
    fun rejectsEntriesThatLeaveTheTargetFolder() {
        val parent = Files.createTempDirectory("packs").toFile()
        val dir = File(parent, "app").apply { mkdirs() }
        try {
            extractZip(ByteArrayInputStream(zip("../app2/evil.txt" to "x")), dir.path)
        } finally {
            assertFalse(File(parent, "app2/evil.txt").exists())
        }
    }
}
