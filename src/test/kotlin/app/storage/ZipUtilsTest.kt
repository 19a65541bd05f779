/*
 * Checks that extractZip rejects a zip entry whose path climbs out of the target folder. The zip
 * helper builds the archive in memory, and the test passes only if an IOException is thrown and no
 * file appears outside the target.
 */
package app.storage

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

    @Test(expected = IOException::class)
    fun rejectsEntriesThatLeaveTheTargetFolder() {
        val parent = Files.createTempDirectory("packs").toFile()
        // The target "app" and the escape target "app2" share a prefix. Because of that, a plain
        // string-prefix check of parent/app would accept parent/app2/evil.txt.
        val dir = File(parent, "app").apply { mkdirs() }
        try {
            extractZip(ByteArrayInputStream(zip("../app2/evil.txt" to "x")), dir.path)
        } finally {
            // This runs even when extractZip throws, so the expected exception cannot hide a file
            // written before the rejection.
            assertFalse(File(parent, "app2/evil.txt").exists())
        }
    }
}
