/*
 * Lets a Kotlin lambda act as an RxJava Consumer by passing each accepted value to it.
 */
package app.feature

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        function(t)
    }
}
