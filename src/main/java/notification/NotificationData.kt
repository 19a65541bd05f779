/*
 * Carries one notification's text, picture, push id, flow and origin; being Serializable, it can
 * be put into an Intent or Bundle.
 */
package notification

import java.io.Serializable

data class NotificationData(
    val text: String,
    val picture: String,
    val pushId: String,
    val type: Source,
    val flow: String,
) : Serializable {

    enum class Source(val analyticsName: String) {
        LOCAL("local"),
        SERVER("server")
    }

    companion object
}
