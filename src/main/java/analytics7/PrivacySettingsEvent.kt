/*
 * Event for opening privacy settings, tagged with a source of "popup" or "settings".
 */
package analytics7

internal class PrivacySettingsEvent(source: AnalyticsLogger.PrivacySource) :
    AnalyticsEvent {

    private val params = mapOf(
        "source" to AnalyticsLogger.PrivacySource.toParamValue(source)
    )

    override fun getParams() = params

    override fun getEventName() = "privacy_settings"
}
