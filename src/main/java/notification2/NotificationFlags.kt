/*
 * Supplies the PendingIntent mutability flag: FLAG_IMMUTABLE on API 31 and later, where a
 * mutability flag is mandatory, and 0 otherwise.
 */
package notification2

import android.app.PendingIntent
import android.os.Build
import notification.analytics.NotificationHelper

abstract class NotificationFlags : NotificationHelper {

    companion object {
        val immutableFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }
    }
}
