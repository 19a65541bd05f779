/*
 * In-memory flag that is false at process start and set to true by NotificationLauncher after a
 * tap.
 */
package notification2

object NotificationState {
    private var enabled = false

    fun isEnabled() = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
