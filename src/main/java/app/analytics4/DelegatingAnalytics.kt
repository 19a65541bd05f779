/*
 * Decorates another Analyst so that every logged event also carries the parameters from rawParams.
 * Each logEvent overload funnels into one of the two with a params map, and those append the
 * stringified extras before delegating. Ending timed events, toggling analytics and setting
 * consent pass through unchanged.
 */
package app.analytics4

import analytics.Analyst

/**
 * Analytics implementation with added [rawParams] parameters that should be passed to an event
 */
abstract class DelegatingAnalytics(
  private val analyst: Analyst
) : Analyst {

  abstract val rawParams: Map<String, Any>

  /**
   * This is a getter, so rawParams is read and converted again on every event. A subclass can
   * therefore return values that change over time.
   */
  private val stringifyParams
    get() = rawParams.mapValues { it.value.toString() }

  /**
   * With Map plus, the right-hand side wins on a duplicate key. Example: params {"screen" to "a"}
   * and rawParams {"screen" to 1} send "screen" as "1".
   */
  final override fun logEvent(event: String, params: Map<String, String>) =
    analyst.logEvent(event, params + stringifyParams)

  /**
   * Goes through the params overload, so the extras are added exactly once.
   */
  final override fun logEvent(event: String) =
    logEvent(event, emptyMap())

  override fun endTimedEvent(event: String) =
    analyst.endTimedEvent(event)

  final override fun logEvent(event: String, params: Map<String, String>, timed: Boolean) =
    analyst.logEvent(event, params + stringifyParams, timed)

  final override fun logEvent(event: String, timed: Boolean) =
    logEvent(event, emptyMap(), timed)

  override fun setAnalyticsEnabled(enabled: Boolean) =
    analyst.setAnalyticsEnabled(enabled)

  override fun setConsent(consentGranted: Boolean) =
    analyst.setConsent(consentGranted)

}
