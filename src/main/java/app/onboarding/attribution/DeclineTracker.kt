/*
 * Decides once, when complete() is called, whether onboarding ended in a decline: true only if
 * markDeclined() ran earlier and the dismiss stream then holds false.
 */
package app.onboarding.attribution

import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.atomic.AtomicBoolean

class DeclineTracker(
    private val trialInfoHolder: AttributionViewModel
) {

    private val completionSubject = SingleSubject.create<Unit>()
    private var declined: AtomicBoolean = AtomicBoolean(false)

    fun markDeclined() {
        declined.set(true)
    }

    fun complete() {
        completionSubject.onSuccess(Unit)
    }

    fun isDeclined(): Observable<Boolean> {
        return completionSubject
            .flatMapObservable {
                trialInfoHolder.dismissStream
                    .firstOrError()
                    .onErrorReturnItem(false)
                    .toObservable()
            }
            .map { wasCompleted ->
                declined.get() && !wasCompleted
            }
    }

}
