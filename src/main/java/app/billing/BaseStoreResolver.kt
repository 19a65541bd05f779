/*
 * Base for purchasers that look up the current activity on demand and decide whether an activity
 * result is theirs.
 */
package app.billing

import android.app.Activity
import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

abstract class BaseStoreResolver(private val activityProvider: ActivityProvider) : ProductsPurchaser {
    /**
     * Copy-on-write list, so iteration never sees concurrent changes.
     */
    protected val products: MutableList<BillingProduct> = CopyOnWriteArrayList()

    fun getCurrentActivity(): Activity? = activityProvider.activity

    abstract fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
