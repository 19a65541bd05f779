/*
 * Exposes a premium flag as a BehaviorSubject-backed Observable that replays its latest value. At
 * construction it runs the subscription check once and publishes one derived value, and nothing is
 * emitted until that check succeeds.
 */
package app.premium2

import di.MultisubscriptionCheck
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.Subject
import prefs.IntegrationPreferences
import io.reactivex.subjects.BehaviorSubject

class PremiumStatusRepository(
    prefs: IntegrationPreferences,
    fetchIsPremiumUseCase: MultisubscriptionCheck
) : PremiumStatusSource {

    private val premiumSubject: Subject<Boolean> = BehaviorSubject.create()

    override val premiumState: Observable<Boolean> = premiumSubject

    private var subscription: Disposable = Disposables.empty()

    init {
        // The published value is true only when the check returns false and isUserUnsubscribed is
        // set; a true check result always yields false.
        subscription = fetchIsPremiumUseCase()
            .map { !it && prefs.isUserUnsubscribed }
            .subscribeBy(onSuccess = { premiumSubject.onNext(it) })
    }
}
