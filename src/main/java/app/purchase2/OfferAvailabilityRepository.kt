/*
 * Publishes whether the limited offer is available through a BehaviorSubject seeded from stored
 * prefs, so status subscribers get the current value at once.
 */
package app.purchase2

import android.content.Context
import promo.dialog.LimitedOfferPrefs
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class OfferAvailabilityRepository(context: Context) : AppBridge {

    // Only the application context is kept, the given context may be an Activity
    private val offerStore = LimitedOfferPrefs(context.applicationContext)
    /**
     * Declared after offerStore, which isOfferAvailable reads during initialisation.
     */
    private val offerAvailable: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(isOfferAvailable())

    override fun setAvailable(status: Boolean) = offerAvailable.onNext(status)

    override val status: Observable<Boolean>
        get() = offerAvailable

    /**
     * Records the song first, then pushes the availability recomputed from the store.
     */
    override fun markPurchased(id: String) = with(offerStore) {
        addPlayedSong(id)
        setAvailable(isOfferAvailable())
    }

    fun isOfferAvailable() = offerStore.shouldShowOffer()
}
