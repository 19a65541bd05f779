/*
 * Adapts a Kotlin function to an RxJava Consumer by forwarding each value.
 */
package app.ads

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(it: T) {
        function(it)
    }
}
