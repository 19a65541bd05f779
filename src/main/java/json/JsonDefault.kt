package json

/**
 * Marks a feature field whose default value is kept when the JSON has no value for it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonDefault
