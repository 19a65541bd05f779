/*
 * Unpacks a zip stream into a directory, creating folders as entries need them, and refuses any
 * entry whose path resolves outside that directory.
 */
package app.storage

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Canonical paths resolve ".." segments before the check. For example, base "/data/x" with name
 * "../y" resolves to "/data/y", which lacks the "/data/x/" prefix, so an IOException is thrown.
 */
private fun entryFile(baseDir: String, separator: Char, name: String): File {
    val file = File(baseDir + separator + name)
    val base = File(baseDir + separator).canonicalFile
    val target = file.canonicalFile
    // The trailing separator stops a sibling such as "/data/xy" from passing as inside "/data/x".
    val basePath = base.path.let { if (it.endsWith(File.separator)) it else it + File.separator }
    if (target != base && !target.path.startsWith(basePath)) {
        throw IOException("Zip entry is outside of the target dir: $name")
    }
    return file
}

private fun createDirectory(baseDir: String, file: String) {
    val dir = entryFile(baseDir, '/', file)
    if (!dir.isDirectory) {
        dir.mkdirs()
    }
}

@Throws(IOException::class)
fun extractZip(inputStream: InputStream, destinationPath: String) {
    ZipInputStream(inputStream).use { zin ->
        var ze: ZipEntry? = zin.nextEntry
        while (ze != null) {
            if (ze.isDirectory) {
                createDirectory(destinationPath, ze.name)
            } else {
                val newFile = entryFile(destinationPath, File.separatorChar, ze.name)
                // Parent folders are created here because a file entry may come without a
                // preceding directory entry.
                File(newFile.parent).mkdirs()

                BufferedOutputStream(FileOutputStream(newFile)).use { fout ->
                    val buffer = ByteArray(1024)
                    while (true) {
                        // Copying goes 1024 bytes at a time until read returns -1 at the end of
                        // the current entry.
                        val len = zin.read(buffer)
                        if (len == -1) {
                            break
                        }
                        fout.write(buffer, 0, len)
                    }
                    zin.closeEntry()
                }
            }
            ze = zin.nextEntry
        }
    }
}
