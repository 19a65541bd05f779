package app.privacy2

import wn.f_2

/**
 * Wraps a Kotlin lambda so it can be passed where f_2 is expected.
 */
class ValueConsumer<T : Any>(
    private val function: (T) -> Unit
) : f_2<T> {
    override fun accept(t: T) {
        function(t)
    }
}
