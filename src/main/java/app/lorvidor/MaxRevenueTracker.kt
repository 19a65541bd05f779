/*
 * Sends each paid MAX ad revenue to Firebase as a "max_ad_impression" event.
 */
package app.lorvidor

import app.analytics2.FirebaseAnalyticsTracker
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import java.util.Locale

class MaxRevenueTracker(private val firebaseAnalyst: FirebaseAnalyticsTracker) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        // Locale.ENGLISH keeps the decimal separator a dot, and %f gives six decimals, so 0.0025
        // becomes "0.002500".
        val value = String.format(Locale.ENGLISH, "%f", ad.revenue)
        firebaseAnalyst.logEvent("max_ad_impression", mapOf(
            "value" to value
        ))
    }
}
