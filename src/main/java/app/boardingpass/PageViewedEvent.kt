package app.boardingpass

import app.analytics.names.AnalyticsEventName

/**
 * @param pageNumber Classic numbering is used – (1,2,3,...,N), but pagers counts pages as (0,1,2,...,N-1).
 * Use [app.boardingpass.PageNumber] as a safe-wrapper
 */
internal class PageViewedEvent(val pageNumber: Int) : AbstractBoardingPassEvent() {
    /**
     * The page is checked while building the event, so pager index 2 must be passed as 3.
     */
    override val name: String = AnalyticsEventName.getOnboardingPageEventName(PageNumber(pageNumber).value)
}
