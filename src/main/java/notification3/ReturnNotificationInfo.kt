/*
 * Holds the icon, title, text and optional color of a return notification as a Serializable value
 * that compares field by field.
 */
package notification3

import java.io.Serializable

class ReturnNotificationInfo(
    val smallIconResId: Int,
    val title: String,
    val text: String,
    val color: Int?
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReturnNotificationInfo) return false

        if (smallIconResId != other.smallIconResId) return false
        if (title != other.title) return false
        if (text != other.text) return false
        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        var result = smallIconResId
        result = 31 * result + title.hashCode()
        result = 31 * result + text.hashCode()
        // A null color adds 0. This matches equals, where two null colors compare equal.
        result = 31 * result + (color?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OnBoardingReturnNotificationInfo(smallIconResId=$smallIconResId, title=$title, text=$text, color=$color)"
    }
}
