package errors

import io.reactivex.plugins.RxJavaPlugins

/**
 * Process-wide handler for errors that reach no subscriber (RxJava's undeliverable errors), so
 * they are reported instead of crashing the app.
 */
object ErrorHandler {

    @JvmStatic
    fun setHandler(handler: (Throwable) -> Unit) {
        RxJavaPlugins.setErrorHandler { handler(it) }
    }
}
