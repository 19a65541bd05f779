/*
 * Builds a single Analyst whose calls are forwarded to each collected analyst in turn.
 */
package analyst

import analytics.Analyst

/**
 * Collects analysts and builds one Analyst that hands every call to all of them, in the order
 * they were added.
 */
class AnalystBuilder {
    private val analysts = mutableListOf<Analyst>()

    /**
     * Returns the builder itself so that adds can be chained.
     */
    fun add(analyst: Analyst): AnalystBuilder = apply { analysts.add(analyst) }

    /**
     * The list is copied, so analysts added after build do not reach the built analyst.
     */
    fun build(): Analyst = FanOutAnalyst(analysts.toList())

    /**
     * Each call loops over the list in order. An analyst that throws stops the call from reaching
     * the ones after it.
     */
    private class FanOutAnalyst(private val analysts: List<Analyst>) : Analyst {
        override fun logEvent(event: String, params: Map<String, String>) =
            analysts.forEach { it.logEvent(event, params) }

        override fun logEvent(event: String) = analysts.forEach { it.logEvent(event) }

        override fun logEvent(event: String, params: Map<String, String>, timed: Boolean) =
            analysts.forEach { it.logEvent(event, params, timed) }

        override fun logEvent(event: String, timed: Boolean) = analysts.forEach { it.logEvent(event, timed) }

        override fun endTimedEvent(event: String) = analysts.forEach { it.endTimedEvent(event) }

        override fun setAnalyticsEnabled(enabled: Boolean) = analysts.forEach { it.setAnalyticsEnabled(enabled) }

        override fun setConsent(consentGranted: Boolean) = analysts.forEach { it.setConsent(consentGranted) }
    }
}
