package json

/**
 * Marks a feature field that the JSON may leave out (it keeps its initial value then), e.g. a
 * notification's texts or a screen's colours.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonExclude
