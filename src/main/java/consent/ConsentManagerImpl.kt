/*
 * Adapts the app's consent interface onto the static ConsentController. Constructing the class
 * runs ConsentController.setup, and every other method forwards to the controller. setData sends
 * controller callbacks outward: advertising consent goes into AppLovin privacy settings and
 * analytics consent goes into the given Analyst.
 */
package consent

import android.app.Application
import com.applovin.sdk.AppLovinPrivacySettings
import analytics6.EventLogger
import app.gdpr.ConsentIdProvider
import app.gdpr.DialogType
import app.gdpr.Environment2
import consent2.ConsentController
import consent2.ConsentListener
import consent2.DialogParams
import analytics.Analyst

class ConsentManagerImpl(private val application: Application) : ConsentManager {

    init {
        ConsentController.setup(application)
    }

    override fun setData(analyst: Analyst) {
        // Each call registers one more anonymous listener. Passing false means the listener reacts
        // only to later changes, not to the current state.
        ConsentController.addListener(object : ConsentListener {
            override fun onAdvertisingChanged(isEnabled: Boolean) {
                AppLovinPrivacySettings.setHasUserConsent(isEnabled, application)
                if (ConsentController.getDialogType() === DialogType.CCPA) {
                    // Under CCPA the do-not-sell flag is the inverse of consent, so isEnabled true
                    // passes false and sale is allowed.
                    AppLovinPrivacySettings.setDoNotSell(!isEnabled, application)
                }
            }

            override fun onAnalyticsChanged(isEnabled: Boolean) {
                analyst.setAnalyticsEnabled(isEnabled)
            }

            override fun onCompletionChanged(isCompleted: Boolean) {}
            override fun onReset() {}
        }, false)
    }

    override fun initialize() {
        // Accepts all consent categories at once through the controller.
        ConsentController.acceptAll()
    }

    override fun removeListener(listener: ConsentListener) {
        ConsentController.removeListener(listener)
    }

    /**
     * Returns the current dialog type's isActionRequired flag rather than a stored consent answer.
     */
    override fun isConsentGiven(): Boolean =
        ConsentController.getDialogType().isActionRequired

    override fun setPolicy(dialogParams: DialogParams) {
        ConsentController.openWithParams(dialogParams)
    }

    override fun addConsentListener(listener: ConsentListener, triggerForCurrent: Boolean) {
        ConsentController.addListener(listener, triggerForCurrent)
    }

    override fun requestConsent(
        consentAnalytics: EventLogger,
        consentEnvironment: Environment2,
        idProvider: ConsentIdProvider,
    ) {
        ConsentController.init(consentAnalytics, consentEnvironment, idProvider)
    }

    override fun isReady(): Boolean =
        ConsentController.isAnalyticsEnabled()
}
