/*
 * Gates Android info logging behind one process-wide switch, off by default.
 */
package ads

import android.util.Log

object DebugLogger {
    private var enabled = false

    fun log(tag: String, msg: String) {
        if (enabled) {
            Log.i(tag, msg)
        }
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
