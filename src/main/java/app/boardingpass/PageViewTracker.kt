/*
 * Logs the onboarding page name each time the viewed page differs from the previous one. lastPage
 * is kept only in memory and starts at -1.
 */
package app.boardingpass

import app.analytics.AnalyticsEvent
import app.session.events.TypedEventHandler
import app.logging.EventLogger

internal class PageViewTracker(private val logger: EventLogger) : TypedEventHandler<OnboardingEvent>() {

    override val filter: (AnalyticsEvent) -> Boolean = { it is PageViewedEvent }
    private var lastPage = -1

    override fun handle(event: OnboardingEvent) {
        if (event is PageViewedEvent) {
            val page = event.pageNumber
            // For pages 1, 1, 2 this logs page 1 and then page 2; the repeated 1 is dropped.
            if (page != lastPage) {
                lastPage = page
                reportPage(page)
            }
        } else {
            // Any other OnboardingEvent passed here throws instead of being ignored.
            throw IllegalStateException("Unknown event type")
        }
    }

    private fun reportPage(newPage: Int) {
        if (newPage == -1) {
            // Skip the state caused by initialization.
            return
        }
        logger.log(PageViewedEvent(newPage).name)
    }
}
