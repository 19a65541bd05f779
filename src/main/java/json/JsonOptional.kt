package json

/**
 * Marks a feature field that may be absent from the JSON; the field then keeps its default.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonOptional
