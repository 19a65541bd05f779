/*
 * Logs one analytics event per dynamic link, choosing the event name by whether the link was
 * recognized and attaching both the contained and universal link as properties.
 */
package deeplink

import analytics5.AnalyticsTracker

class DynamicLinkTracker(private val logger: AnalyticsTracker) {

    fun trackLinkActivated(recognized: Boolean, link: LinkParams) {
        val eventName =
            if (recognized) "pro_subscription_link_activated" else "firebase_dynamic_link_not_recognized"
        val properties = mapOf(
            "contained_link" to link.containedLink,
            "universal_link" to link.universalLink
        )
        logger.trackEvent(eventName, properties)
    }

    class LinkParams(val universalLink: String, val containedLink: String)

}
