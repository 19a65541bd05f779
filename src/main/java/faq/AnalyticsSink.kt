/*
 * Receives named analytics events, either bare or with string parameters.
 */
package faq

interface AnalyticsSink {
  fun logEventWithParams(event: String, params: Map<String, String>)
  fun logEvent(event: String)
}
