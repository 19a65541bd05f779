/*
 * Callbacks reporting an unlock decision, a cancellation or a dismissal.
 */
package analytics5

interface UnlockListener {
    fun onUnlockChanged(shouldUnlockContent: Boolean)
    fun onCancelled()
    fun onDismissed()
}
