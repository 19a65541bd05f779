/*
 * Callbacks for FAQ interactions, which FaqAnalytics turns into analytics events.
 */
package faq

interface FaqEvents {
    fun manageSubsLinkTapped()
    fun manageSubsTabTapped()

    fun faqOpened()
    fun cancelSubsLinkTapped()
    fun cancelSubsTabTapped()
}
