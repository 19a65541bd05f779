/*
 * Purchase update failure whose message holds the code and debug text.
 */
package app.billing

data class PurchasesUpdatedException(private val errorCode: Int, private val debugMessage: String) :
    BillingException(errorMsg = "Purchase error code : $errorCode. Debug message $debugMessage")
