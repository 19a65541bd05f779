/*
 * Declares a success callback and an error callback that carries the cause.
 */
package app.billing

interface SetupCallback {
    fun onSuccess()

    fun onError(error: Throwable)
}
