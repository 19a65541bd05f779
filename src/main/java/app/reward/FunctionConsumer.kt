package app.reward

import wn.f_2

/**
 * Wraps a Kotlin lambda as an f_2; accept just invokes it.
 */
class FunctionConsumer<T>(
        private val function: (T) -> Unit
) : f_2<T> {
    override fun accept(t: T) {
        function(t)
    }
}
