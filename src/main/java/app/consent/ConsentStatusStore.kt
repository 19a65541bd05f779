/*
 * Turns consent-completion callbacks from a ConsentManager into an Observable of Booleans. The
 * listener registered at construction pushes each completion change into a BehaviorRelay, so late
 * subscribers get the latest value. Advertising, analytics and reset callbacks are ignored.
 */
package app.consent

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import consent.ConsentManager
import consent2.ConsentListener
import io.reactivex.Observable

class ConsentStatusStore(consentManager: ConsentManager) : ConsentStatus {

    private val consentSubject: Relay<Boolean> = BehaviorRelay.create()

    override val consentState: Observable<Boolean> = consentSubject

    init {
        consentManager.addConsentListener(
            object : ConsentListener {
                override fun onCompletionChanged(isCompleted: Boolean) = consentSubject.accept(isCompleted)
                override fun onAdvertisingChanged(isEnabled: Boolean) {}
                override fun onAnalyticsChanged(isEnabled: Boolean) {}
                override fun onReset() {}
            },
            true
        )
    }
}
