package adrevenue

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

/**
 * Hands each paid-revenue callback to every added listener, in the order they were added.
 */
class CompositeAdRevenueListener : MaxAdRevenueListener {
    private val listeners = mutableListOf<MaxAdRevenueListener>()

    fun add(listener: MaxAdRevenueListener) {
        listeners.add(listener)
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        listeners.forEach { it.onAdRevenuePaid(ad) }
    }
}
