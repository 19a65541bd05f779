/*
 * Implements Logger with empty bodies, so every message is dropped without any output.
 */
package app.billing2

internal class NoOpLogger : Logger {
    override fun warn(tag: String, message: String, throwable: Throwable?) {}
    override fun error(tag: String, message: String, throwable: Throwable?) {}
    override fun debug(tag: String, message: String) {}
}
