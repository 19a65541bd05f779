/*
 * Keeps a pending cancel request in private shared preferences as three entries: a need-to-cancel
 * flag, a cancel-all flag and the sku to cancel. The interface getters read them, with isExpired
 * mapping to the first flag and isActive to the second. Each setter writes one key asynchronously
 * via apply.
 */
package app.billing

import android.content.Context
import android.content.SharedPreferences

internal class CancelPurchaseStorage(context: Context) : PurchaseStateStore {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("CANCEL_PURCHASE_PREFS", Context.MODE_PRIVATE)

    /**
     * Resets all three keys in one edit, so the request is never left half-cleared by this call.
     */
    override fun clear() {
        preferences.edit()
            .putBoolean(NEED_TO_CANCEL, false)
            .putBoolean(NEED_TO_CANCEL_ALL, false)
            .putString(SKU_FOR_CANCEL, "")
            .apply()
    }

    /**
     * Non-null, because a default is used when no sku was stored.
     */
    override val cacheKey: String get() = preferences.getString(SKU_FOR_CANCEL, "")!!

    override fun isExpired(): Boolean = preferences.getBoolean(NEED_TO_CANCEL, false)

    override fun isActive() = preferences.getBoolean(NEED_TO_CANCEL_ALL, false)

    override fun setNeedsSync(isNeed: Boolean) {
        preferences.edit()
            .putBoolean(NEED_TO_CANCEL, isNeed)
            .apply()
    }

    fun setNeedToCancelAll(isNeed: Boolean) {
        preferences.edit()
            .putBoolean(NEED_TO_CANCEL_ALL, isNeed)
            .apply()
    }

    fun setSkuForCancel(sku: String) {
        preferences.edit()
            .putString(SKU_FOR_CANCEL, sku)
            .apply()
    }

    companion object {
        /**
         * True if we need to send cancel command
         */
        private const val NEED_TO_CANCEL: String = "NEED_TO_CANCEL"

        /**
         * True when we need to cancel all
         */
        private const val NEED_TO_CANCEL_ALL: String = "NEED_TO_CANCEL_ALL"

        /**
         * Product sku to cancel
         */
        private const val SKU_FOR_CANCEL: String = "SKU_FOR_CANCEL"
    }
}
