package app.consent

import io.reactivex.Observable

/**
 * Whether the user has completed the consent (GDPR/CCPA) flow; emits on every change.
 */
interface ConsentStatus {
    val consentState: Observable<Boolean>
}
