package app.android

import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

/**
 * Small holders the module pipe shares between its steps.
 */
object PipeFactory {

    /**
     * A Callable whose source can be swapped after it was handed out; call() reads the current one.
     */
    class StateHolder<T> private constructor() : Callable<T> {
        @Volatile
        private var source: Callable<T>? = null

        fun set(source: Callable<T>) {
            this.source = source
        }

        override fun call(): T = checkNotNull(source) { "StateHolder has no source yet" }.call()

        companion object {
            @JvmStatic
            fun <T> create(): StateHolder<T> = StateHolder()
        }
    }

    /**
     * A BiFunction whose strategy can be swapped; without one it answers the default result.
     */
    class RetryStrategy<A : Any, B : Any, R : Any>(private val defaultResult: R) : BiFunction<A, B, R> {
        @Volatile
        private var strategy: BiFunction<A, B, R>? = null

        fun set(strategy: BiFunction<A, B, R>) {
            this.strategy = strategy
        }

        override fun apply(a: A, b: B): R = strategy?.apply(a, b) ?: defaultResult
    }

    /**
     * Hands every memoized value, with its key, to the listener.
     */
    class Memoizer<K, V> {
        @Volatile
        private var listener: BiConsumer<K, V>? = null

        fun setListener(listener: BiConsumer<K, V>) {
            this.listener = listener
        }

        fun put(key: K, value: V) {
            listener?.accept(key, value)
        }
    }

    /**
     * A consumer that memoizes each value it sees under the given key.
     */
    @JvmStatic
    fun <K, V : Any> memoize(memoizer: Memoizer<K, in V>, key: K): Consumer<V> =
        Consumer { value -> memoizer.put(key, value) }
}
