package app.privacy2

import io.reactivex.functions.Consumer

/**
 * Wraps a Kotlin lambda so it can be passed where a Consumer is expected.
 */
class ValueConsumer<T : Any>(
    private val function: (T) -> Unit
) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
