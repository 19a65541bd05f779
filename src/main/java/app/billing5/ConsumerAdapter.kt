/*
 * Adapts a Kotlin lambda to an RxJava Consumer, casting each nullable item to T without a check.
 */
package app.billing5

import io.reactivex.functions.Consumer

internal class ConsumerAdapter<T>(
    private val function: (T) -> Unit
) : Consumer<T> {

    override fun accept(t: T?) = function.invoke(t as T)
}
