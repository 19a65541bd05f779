package consent3

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.gdpr.DialogType

/**
 * This class stores and exposes the user's consent settings.
 */
class GdprSettingsStore(context: Context) {

    /**
     * Until a setter runs, reads fall back to defaults: both collect-data flags true, consent type
     * NONE, flow not completed.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("GdprSettingsHolder", Context.MODE_PRIVATE)

    /**
     * Returns true if advertising collect data is enabled.
     */
    val isAdvertisingCollectDataEnabled: Boolean
        get() = preferences.getBoolean("ADVERTISING_COLLECT_DATA_ENABLED_KEY", true)

    /**
     * Returns true if analytics collect data is enabled.
     */
    val isAnalyticsCollectDataEnabled: Boolean
        get() = preferences.getBoolean("ANALYTICS_COLLECT_DATA_ENABLED_KEY", true)

    /**
     * Returns the stored consent type.
     */
    val consentType: DialogType
        get() = DialogType.fromId(preferences.getInt("CONSENT_TYPE_KEY", DialogType.NONE.id))

    /**
     * Returns true if the consent flow was completed.
     */
    val wasConsentFlowCompleted: Boolean
        get() = preferences.getBoolean("WAS_CONSENT_FLOW_COMPLETED_KEY", false)

    /**
     * Sets the consent type.
     */
    internal fun setConsentType(type: DialogType) {
        // Stored as the numeric id and read back through DialogType.fromId, so ids must stay
        // stable.
        saveInt(preferences, "CONSENT_TYPE_KEY", type.id)
    }

    /**
     * Sets the advertising collect data enabled flag.
     */
    internal fun setAdvertisingCollectDataEnabled(isEnabled: Boolean) {
        saveBoolean(preferences, "ADVERTISING_COLLECT_DATA_ENABLED_KEY", isEnabled)
    }

    /**
     * Sets the analytics collect data enabled flag.
     */
    internal fun setAnalyticsCollectDataEnabled(isEnabled: Boolean) {
        saveBoolean(preferences, "ANALYTICS_COLLECT_DATA_ENABLED_KEY", isEnabled)
    }

    /**
     * Indicates the consent flow was completed.
     */
    internal fun setConsentFlowCompleted(wasCompleted: Boolean) {
        saveBoolean(preferences, "WAS_CONSENT_FLOW_COMPLETED_KEY", wasCompleted)
    }

    /**
     * Indicates the Gdpr dialog was shown.
     */
    internal fun setGdprDialogShown(wasShown: Boolean) {
        saveBoolean(preferences, "WAS_GDPR_DIALOG_SHOWN_KEY", wasShown)
    }

    /**
     * commit() writes synchronously, so a read right after the setter returns sees the new value.
     */
    @SuppressLint("ApplySharedPref")
    private fun saveBoolean(prefs: SharedPreferences, key: String, value: Boolean) {
        // The key must match the getter's key exactly, or the getter keeps returning its default.
        prefs.edit().putBoolean(key, value).commit()
    }

    @SuppressLint("ApplySharedPref")
    private fun saveInt(prefs: SharedPreferences, key: String, value: Int) {
        prefs.edit().putInt(key, value).commit()
    }

}
