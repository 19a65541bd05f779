package db

import analytics.Analyst

/**
 * The Amplitude analyst, which can also set user properties.
 */
interface AmplitudeAnalytics : Analyst {
    fun setUserProperty(property: String, value: String)
}
