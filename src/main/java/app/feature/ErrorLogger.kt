/*
 * A single shared function object that prints the stack trace of any Throwable it receives.
 */
package app.feature

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        logError(error)
    }

    fun logError(e: Throwable) {
        e.printStackTrace()
    }
}
