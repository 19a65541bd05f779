package app.premium2

import di.MultisubscriptionCheck
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.Subject
import preferences.IntegrationPreferences
import ro.a_2

class PremiumStatusRepository(
    prefs: IntegrationPreferences,
    fetchIsPremiumUseCase: MultisubscriptionCheck
) : PremiumStatusSource {

    private val premiumSubject: Subject<Boolean> = a_2.I0()

    override val premiumState: Observable<Boolean> = premiumSubject

    private var subscription: Disposable = Disposables.empty()

    init {
        // Pushes true only when the check returns false and prefs report unsubscribed. Prefs are
        // read when the result arrives, and nothing is pushed before then.
        subscription = fetchIsPremiumUseCase()
            .map { !it && prefs.isUnsubscribed() }
            .subscribeBy(onSuccess = { premiumSubject.onNext(it) })
    }
}
