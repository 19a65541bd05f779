/*
 * Implements FaqEvents by forwarding each FAQ interaction to an AnalyticsSink. Link and tab taps
 * share one event name per subscription entry and are told apart by a link_tapped or tab_tapped
 * parameter set to "1". Opening the FAQ logs a bare event.
 */
package faq

class FaqAnalytics(private val analyst: AnalyticsSink) : FaqEvents {

  override fun manageSubsLinkTapped() {
    analyst.logEventWithParams(
      "FAQ_manage_subs",
      mapOf(
        "link_tapped" to "1"
      )
    )
  }

  override fun manageSubsTabTapped() {
    analyst.logEventWithParams(
      "FAQ_manage_subs",
      mapOf(
        "tab_tapped" to "1"
      )
    )
  }


  override fun faqOpened() {
    analyst.logEvent("FAQ_opened")
  }

  override fun cancelSubsLinkTapped() {
    analyst.logEventWithParams(
      "FAQ_cancel_subs",
      mapOf(
        "link_tapped" to "1"
      )
    )
  }

  override fun cancelSubsTabTapped() {
    analyst.logEventWithParams(
      "FAQ_cancel_subs",
      mapOf(
        "tab_tapped" to "1"
      )
    )
  }
}
