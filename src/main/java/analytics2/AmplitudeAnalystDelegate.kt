/*
 * Forwards every Analyst call to the wrapped AmplitudeAnalyst. It also sets user properties by
 * sending Identify operations to the Amplitude singleton client.
 */
package analytics2

import db.AmplitudeAnalytics
import analytics.Analyst
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Identify

/**
 * Delegates analytics calls to [analyst] and sets user properties through Amplitude
 */
class AmplitudeAnalystDelegate(private val analyst: AmplitudeAnalyst) : AmplitudeAnalytics, Analyst by analyst {

    override fun setUserProperty(property: String, value: String) {
        // Each call sends a separate Identify that carries just this one property.
        val identify = Identify()
        identify.b(property, value)
        identifyUser(identify)
    }

    private val amplitude: AmplitudeClient get() = Amplitude.getInstance()

    private fun identifyUser(identify: Identify) {
        amplitude.identify(identify)
    }
}
