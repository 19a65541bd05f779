/*
 * Adapts a Kotlin function to RxJava's Consumer by forwarding each value.
 */
package app.callbacks

import io.reactivex.functions.Consumer

class ConsumerAdapter(private val function: (Any?) -> Unit): Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
