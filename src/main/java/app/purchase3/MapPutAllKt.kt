package app.purchase3

/**
 * Add all the elements of the [from] map to [this] map if [from] isn't null.
 *
 * @receiver destination map
 * @param from source map
 */
internal fun <K, V> MutableMap<K, V>.putAll(from: Map<K, V>?): MutableMap<K, V> {
    // A null source leaves the map unchanged. Returning the receiver allows chaining.
    from?.let { putAll(from) }
    return this
}
