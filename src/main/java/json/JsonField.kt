package json

/**
 * Names the JSON key (or keys, first match wins) a feature field is read from.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonField(vararg val value: String)
