/*
 * Wraps another purchase event listener and forwards every callback to it. Only onProductClosed
 * has anything added: the Firebase messaging token and the Analytics app instance id, when those
 * values are known. Both ids are fetched asynchronously when the object is built, so events sent
 * before the fetches finish go out without them.
 */
package app.iap

import android.content.Context
import app.billing.BillingProduct
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import purchase.analytics.PurchaseEventListener

class FirebaseInAppLogger(
  context: Context,
  private val baseInappPurchaseLogger: PurchaseEventListener
) : PurchaseEventListener {

  private var appInstanceId: String? = null

  private var deviceToken: String? = null

  /**
   * Each fetch sets its field only on success. A failed fetch leaves the field null for the life
   * of this object, and the ids are then simply omitted.
   */
  init {
    FirebaseMessaging.getInstance().token
      .addOnCompleteListener { taskToken ->
        if (taskToken.isSuccessful) {
          deviceToken = taskToken.result
        }
      }
    FirebaseAnalytics.getInstance(context).appInstanceId
      .addOnCompleteListener { taskInstanceId ->
        if (taskInstanceId.isSuccessful) {
          appInstanceId = taskInstanceId.result
        }
      }
  }

  override fun onProductClosed(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
    baseInappPurchaseLogger.onProductClosed(iaProduct, source, extraParams.addDeviceToken().addAppInstanceId() ?: extraParams)
  }

  override fun onReset() {
    baseInappPurchaseLogger.onReset()
  }

  override fun onProductShown(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
    baseInappPurchaseLogger.onProductShown(iaProduct, source, extraParams)
  }

  override fun onProductClicked(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
    baseInappPurchaseLogger.onProductClicked(iaProduct, source, extraParams)
  }

  override fun onPurchaseStarted(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
    baseInappPurchaseLogger.onPurchaseStarted(iaProduct, source, extraParams)
  }

  override fun onPurchaseCompleted(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
    baseInappPurchaseLogger.onPurchaseCompleted(iaProduct, source, extraParams)
  }

  override fun onPurchaseFailed(iaProduct: BillingProduct, source: String, failReason: String, extraParams: Map<String, String>) {
    baseInappPurchaseLogger.onPurchaseFailed(iaProduct, source, failReason, extraParams)
  }

  /**
   * If no token is known yet, the receiver is returned unchanged. Example: a token "abc" with the
   * map {"a" to "1"} gives {"a" to "1", "firebase_device_token" to "abc"}. A null receiver yields
   * just the token entry. An existing key of the same name is overwritten.
   */
  private fun Map<String, String>?.addDeviceToken(): Map<String, String>? =
    deviceToken?.let { mapOf("firebase_device_token" to it) }
      ?.let { tokenParams -> this?.plus(tokenParams) ?: tokenParams } ?: this

  /**
   * Works the same way as addDeviceToken, but for the app instance id under
   * "firebase_app_instance_id".
   */
  private fun Map<String, String>?.addAppInstanceId(): Map<String, String>? =
    appInstanceId?.let { mapOf("firebase_app_instance_id" to it) }
      ?.let { idParams -> this?.plus(idParams) ?: idParams } ?: this

}
