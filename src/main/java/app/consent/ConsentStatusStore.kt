package app.consent

import com.jakewharton.rxrelay2.Relay
import consent.ConsentManager
import consent2.ConsentListener
import io.reactivex.Observable
import pm.b_2

class ConsentStatusStore(consentManager: ConsentManager) : ConsentStatus {

    private val consentSubject: Relay<Boolean> = b_2.I0()

    override val consentState: Observable<Boolean> = consentSubject

    init {
        consentManager.addConsentListener(
            consentListener = object : ConsentListener {
                // Only completion changes are forwarded. Advertising, analytics and reset
                // callbacks push nothing to consentState.
                override fun onCompletionChanged(isCompleted: Boolean) = consentSubject.accept(isCompleted)
                override fun onAdvertisingChanged(isEnabled: Boolean) {}
                override fun onAnalyticsChanged(isEnabled: Boolean) {}
                override fun onReset() {}
            }
        )
    }
}
