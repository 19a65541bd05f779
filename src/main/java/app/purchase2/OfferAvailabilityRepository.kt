package app.purchase2

import android.content.Context
import promo.dialog.LimitedOfferPrefs
import qn.o_2
import ro.a_2

class OfferAvailabilityRepository(context: Context) : AppBridge {

    // Only the application context is kept, the given context may be an Activity
    private val offerStore = LimitedOfferPrefs(context.applicationContext)
    /**
     * Starts from the stored availability read when the repository is built.
     */
    private val offerAvailable: a_2<Boolean> = a_2.J0(isOfferAvailable())

    override fun setAvailable(status: Boolean) = offerAvailable.b(status)

    override val status: o_2<Boolean>
        get() = offerAvailable

    /**
     * Stores the id, then publishes availability recomputed from the store.
     */
    override fun markPurchased(id: String) = with(offerStore) {
        addPlayedSong(id)
        setAvailable(isOfferAvailable())
    }

    fun isOfferAvailable() = offerStore.shouldShowOffer()
}
