package app.ads2

import adlogging.AdEventLogger
import adrevenue.CompositeAdRevenueListener
import analytics.RecordingAnalyst
import com.applovin.mediation.MaxAd
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class AdRevenueTrackerTest {

    /** A paid impression as the ad SDK reports it. */
    private fun paidAd(values: Map<String, Any?>): MaxAd =
        Proxy.newProxyInstance(MaxAd::class.java.classLoader, arrayOf(MaxAd::class.java)) { _, method, _ ->
            values[method.name]
        } as MaxAd

    @Test
    fun paidImpressionsReachTheAnalyticsWithTheirRevenue() {
        val analyst = RecordingAnalyst()
        val revenue = CompositeAdRevenueListener().apply { add(AdRevenueTracker(AdEventLogger(analyst))) }

        revenue.onAdRevenuePaid(paidAd(mapOf(
            "getPlacement" to "level_end", "getAdUnitId" to "unit-1", "getCreativeId" to null,
            "getNetworkName" to "NetA", "getNetworkPlacement" to "np-7", "getRevenue" to 0.0012
        )))

        assertEquals(
            listOf("ad_impression_show_max" to mapOf(
                "placement" to "level_end", "ad_unit_id" to "unit-1", "creative_id" to "",
                "network_name" to "NetA", "network_placement" to "np-7", "revenue" to "0.001200"
            )),
            analyst.events
        )
    }
}
