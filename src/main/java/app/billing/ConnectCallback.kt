/*
 * Declares a two-way outcome: onSuccess, or onError with the cause.
 */
package app.billing

interface ConnectCallback {
    fun onError(error: Throwable)

    fun onSuccess()
}
