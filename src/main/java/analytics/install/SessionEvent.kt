package analytics.install

import analytics.events.AnalyticsEvent

class SessionEvent(val sessionNumber: Int) : AnalyticsEvent {
    /**
     * InstallSourceTracker logs its attribution data under this name.
     */
    override val source: String = "appsflyer_source"
}
