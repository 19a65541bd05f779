/*
 * Keeps the file name without its last extension, e.g. a/b/c.tar.gz gives c.tar.
 */
package app.android

fun fileNameWithoutExtension(path: String): String {
    return path.substringAfterLast("/")
        .substringBeforeLast(".")
}
