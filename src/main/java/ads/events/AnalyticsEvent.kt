/*
 * Defines the name-plus-optional-params shape that every logged ad event takes.
 */
package ads.events

interface AnalyticsEvent {
    val eventName: String
    val params: Map<String, String>?
}
