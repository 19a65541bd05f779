/*
 * Holds three required strings serialized as device_token, subscription_id and purchase_token.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

data class SubscriptionInfo(
    @SerializedName("device_token")
    private val fcmToken: String,

    @SerializedName("subscription_id")
    private val sku: String,

    @SerializedName("purchase_token")
    private val purchaseToken: String
) {
    /**
     * All three values appear in the output, with labels fcmToken and sku.
     */
    override fun toString(): String {
        return ("SubscriptionInfoPOJO(fcmToken=" + this.fcmToken + ", sku=" + this.sku + ", purchaseToken=" + this.purchaseToken + ")")
    }
}
