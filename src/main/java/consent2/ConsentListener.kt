/*
 * Receives consent flag, completion and reset notifications from ConsentController.
 */
package consent2

interface ConsentListener {
    fun onAdvertisingChanged(enabled: Boolean)
    fun onAnalyticsChanged(enabled: Boolean)
    fun onReset()
    fun onCompletionChanged(completed: Boolean)
}
