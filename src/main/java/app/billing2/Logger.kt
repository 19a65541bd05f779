/*
 * Declares the logging contract; warn and error default their throwable to null, and debug takes
 * none.
 */
package app.billing2

internal interface Logger {
    fun warn(tag: String, message: String, throwable: Throwable? = null)
    fun error(tag: String, message: String, throwable: Throwable? = null)
    fun debug(tag: String, message: String)
}
