package json

/**
 * Marks a feature field that is never read from the JSON.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonExclude
