/*
 * Carries a notification's text, picture and push id for analytics listeners.
 */
package notification.analytics

data class AnalystData(
    val text: String,
    val picture: String,
    val pushId: String
)
