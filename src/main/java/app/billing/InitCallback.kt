/*
 * Declares the success and error callbacks that Purchaser.setInitListener accepts.
 */
package app.billing

interface InitCallback {
    fun onSuccess()

    fun onError(error: Throwable)
}
