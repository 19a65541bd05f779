/*
 * An RxJava Function that maps any Throwable to the fixed value given at construction.
 */
package app.feature

import io.reactivex.functions.Function

class FallbackMapper<T, R>(private val value: T) : Function<Throwable, T> {

    override fun apply(t: Throwable): T {
        return fallbackValue(t)
    }

    fun fallbackValue(t: Throwable): T {
        return value
    }

}
