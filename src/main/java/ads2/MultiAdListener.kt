/*
 * Fans each AdListener callback out to a set of registered listeners, running the inherited
 * handler first. Because listeners sit in a set, a listener added twice is registered only once,
 * so it receives each event only once.
 */
package ads2

import java.util.HashSet

class MultiAdListener : AdListener() {

    private val listeners = mutableSetOf<AdListener>()

    private fun dispatch(action: (AdListener) -> Unit) {
        // The snapshot is a plain HashSet, so listeners are called in hash order, not registration
        // order.
        HashSet(listeners).forEach(action) // Make sure we call a copied Set to avoid ConcurrentModificationException
    }

    override fun onClicked(ad: BaseAd) {
        // The superclass handler always runs before any registered listener sees the event.
        super.onClicked(ad)
        dispatch { it.onClicked(ad) }
    }

    override fun onClosed(ad: BaseAd) {
        super.onClosed(ad)
        dispatch { it.onClosed(ad) }
    }

    override fun onFailedToLoad(ad: BaseAd, error: AdError) {
        super.onFailedToLoad(ad, error)
        dispatch { it.onFailedToLoad(ad, error) }
    }

    override fun onFailedToShow(ad: BaseAd, error: AdError) {
        super.onFailedToShow(ad, error)
        dispatch { it.onFailedToShow(ad, error) }
    }

    override fun onLoaded(ad: BaseAd) {
        super.onLoaded(ad)
        dispatch { it.onLoaded(ad) }
    }

    override fun onOpened(ad: BaseAd) {
        super.onOpened(ad)
        dispatch { it.onOpened(ad) }
    }

    override fun onRequest(ad: BaseAd) {
        super.onRequest(ad)
        dispatch { it.onRequest(ad) }
    }

    override fun onStart(ad: BaseAd) {
        super.onStart(ad)
        dispatch { it.onStart(ad) }
    }

    /**
     * Because dispatch iterates a snapshot, a listener added or removed during a callback only
     * affects later events.
     */
    fun addListener(listener: AdListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }
}
