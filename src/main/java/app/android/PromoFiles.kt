package app.android

/**
 * Cache key of a promo resource: the last path segment without its extension.
 */
fun getFileName(path: String): String = path.substringAfterLast("/").substringBeforeLast(".")
