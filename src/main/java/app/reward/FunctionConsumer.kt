package app.reward

import io.reactivex.functions.Consumer

/**
 * Wraps a Kotlin lambda as a Consumer; accept just invokes it.
 */
class FunctionConsumer<T>(
        private val function: (T) -> Unit
) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
