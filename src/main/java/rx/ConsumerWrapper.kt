/*
 * Adapts a Kotlin function to an RxJava Consumer by calling it per value.
 */
package rx

import io.reactivex.functions.Consumer

private class ConsumerWrapper(private val function: (Any) -> Unit) : Consumer<Any> {
    override fun accept(t: Any) {
        function(t)
    }
}
