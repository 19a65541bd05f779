package serialization

private val EMPTY: SerializerRegistry = SerializersModuleImpl(
    emptyMap(),
    emptyMap(),
    emptyMap(),
    emptyMap(),
    emptyMap(),
)

/**
 * Every read returns the same shared instance, whose five maps are all empty.
 */
val empty: SerializerRegistry get() = EMPTY
