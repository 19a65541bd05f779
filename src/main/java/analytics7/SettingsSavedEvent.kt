/*
 * Describes saving privacy choices in a CCPA or GDPR dialog, with the source and the advertising
 * and analytics toggles sent as "on" or "off" parameters.
 */
package analytics7

import app.gdpr.DialogType

internal class SettingsSavedEvent(
    dialogType: DialogType,
    fromPopup: Boolean,
    advtEnabled: Boolean,
    analyticsEnabled: Boolean
) : AnalyticsEvent {

    /**
     * Any other dialog type throws IllegalStateException here, during construction, so the event
     * can't be created for it.
     */
    private val eventName = when (dialogType) {
        DialogType.CCPA -> "ccpa_settings_saved"
        DialogType.GDPR -> "gdpr_settings_saved"
        else -> throw IllegalStateException(
            "Wrong dialog type: [${dialogType}]. SettingsSavedEvent should be logged only for CCPA or GDPR dialog types"
        )
    }

    /**
     * For example fromPopup=false, advtEnabled=true, analyticsEnabled=false gives source=settings,
     * advertising=on, analytics=off.
     */
    private val params = mapOf(
        "source" to AnalyticsLogger.PrivacySource.toParamValue(
            if (fromPopup) AnalyticsLogger.PrivacySource.POPUP
            else AnalyticsLogger.PrivacySource.SETTINGS
        ),
        "advertising" to advtEnabled.toOnOff(),
        "analytics" to analyticsEnabled.toOnOff()
    )

    override fun getEventName() = eventName

    override fun getParams() = params

    private fun Boolean.toOnOff() = if (this) "on" else "off"
}
