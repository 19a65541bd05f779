/*
 * Describes the channel used for return notifications: a display name, an optional description and
 * sound resource, and a version that picks the channel id. It is Serializable so it can travel in
 * intents or bundles.
 */
package notification3

import java.io.Serializable

class ReturnNotificationChannelInfo(
    val name: String,
    val description: String? = null,
    val soundRawRes: Int? = null,
    private val channelVersion: Int = 1
) : Serializable {

    // The first channel version keeps the plain id, later versions get the number appended
    private val channelVersionSuffix = if (channelVersion == 1) "" else " $channelVersion"
    /**
     * Version 1 gives "onboardingReturn" and version 2 gives "onboardingReturn 2". Each version
     * yields its own id, so the system treats it as a separate channel.
     */
    val channelId = "onboardingReturn$channelVersionSuffix"

    /**
     * channelId is left out because it follows from channelVersion.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReturnNotificationChannelInfo) return false

        if (name != other.name) return false
        if (description != other.description) return false
        if (soundRawRes != other.soundRawRes) return false
        if (channelVersion != other.channelVersion) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (soundRawRes?.hashCode() ?: 0)
        result = 31 * result + channelVersion
        return result
    }

    override fun toString(): String {
        return "OnBoardingReturnNotificationChannelInfo(name=$name, description=$description, soundRawRes=$soundRawRes, channelVersion=$channelVersion)"
    }
}
