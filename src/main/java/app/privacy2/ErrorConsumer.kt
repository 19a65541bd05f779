/*
 * Adapts a Kotlin lambda to an RxJava Consumer of Throwable, calling it with each error it
 * receives.
 */
package app.privacy2

import io.reactivex.functions.Consumer

class ErrorConsumer(
    private val function: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        function(t)
    }
}
