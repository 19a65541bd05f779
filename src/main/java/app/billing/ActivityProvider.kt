package app.billing

import android.app.Activity

/**
 * Interface for providing current activity
 */
interface ActivityProvider {
    /**
     * Return current activity
     */
    val activity: Activity?
}
