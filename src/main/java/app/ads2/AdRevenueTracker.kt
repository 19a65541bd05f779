/*
 * Logs each paid ad impression reported by the mediation SDK as one analytics event, carrying the
 * ad's placement, unit, creative, network details and revenue.
 */
package app.ads2

import ads.events.EventLogger
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import java.util.Locale

class AdRevenueTracker(
    private val advtLogger: EventLogger
) : MaxAdRevenueListener {

    override fun onAdRevenuePaid(ad: MaxAd) {
        // Revenue is formatted with an English locale, so the decimal separator is always a dot,
        // with six fractional digits: 0.0125 becomes "0.012500".
        advtLogger.logEvent(
            EVENT_REVENUE,
            mapOf(
                "placement" to ad.placement,
                "ad_unit_id" to ad.adUnitId,
                "creative_id" to (ad.creativeId ?: ""),
                "network_name" to ad.networkName,
                "network_placement" to ad.networkPlacement,
                "revenue" to String.format(Locale.ENGLISH, "%f", ad.revenue)
            )
        )
    }

    private companion object {
        const val EVENT_REVENUE = "ad_impression_show_max"
    }
}
