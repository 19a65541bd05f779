/*
 * Passes a value to an RxJava Consumer; any Exception it throws is logged, not rethrown.
 */
package app.android

import io.reactivex.functions.Consumer
import app.logging.Logger

fun <T> Consumer<T>.safeAccept(withArgument: T, logger: Logger) {
    try {
        accept(withArgument)
    } catch (e: Exception) {
        logger.logException("CONSUMER", e)
    }
}
