package app.privacy2

import wn.f_2

/**
 * Throwable-only counterpart of ValueConsumer, used here for error logging.
 */
class ErrorConsumer(
    private val function: (Throwable) -> Unit
) : f_2<Throwable> {
    override fun accept(t: Throwable) {
        function(t)
    }
}
