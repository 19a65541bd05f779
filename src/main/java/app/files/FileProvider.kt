package app.files

import java.io.File
import java.io.InputStream

/**
 * Resolves a relative path to a file and opens it for reading.
 */
interface FileProvider {

    fun getFile(path: String): File

    fun getStream(path: String): InputStream
}
