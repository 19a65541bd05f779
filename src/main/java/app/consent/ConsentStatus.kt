package app.consent

import io.reactivex.Observable

/**
 * Whether the consent flow has completed; RootActivity waits for it before the first navigation.
 */
interface ConsentStatus {
    val consentState: Observable<Boolean>
}
