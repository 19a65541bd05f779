package app.config

/**
 * An interface that should be implemented in objects which has a `key` field.
 */
interface Keyed {
    /**
     * A non-null String; every implementer must provide a value.
     */
    val key: String
}
