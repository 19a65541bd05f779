/*
 * Contract for launching an Intent and awaiting unlock results through a listener.
 */
package analytics5

import android.content.Intent

interface IntentLauncher {
    fun launchIntent(intent: Intent)
    fun awaitUnlock(listener: UnlockListener)
}
