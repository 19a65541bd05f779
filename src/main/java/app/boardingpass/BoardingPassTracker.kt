/*
 * Decides when to log the boarding pass event names and logs them only once, using flags that
 * persist in the data holder. On creation it copies any migration data into the holder a single
 * time. Shown events first mark the pass as shown, and a later shown event logs the free path.
 * Named purchase events log at once. After any logging, the events-logged flag blocks all further
 * logging.
 */
package app.boardingpass

import app.analytics.AnalyticsEvent
import app.boardingpass.data.BoardingPassDataHolder
import app.boardingpass.data.MigrationData
import app.session.events.TypedEventHandler
import app.logging.EventLogger

internal open class BoardingPassTracker(
    private val dataHolder: BoardingPassDataHolder,
    private val logger: EventLogger,
    private val migrationData: MigrationData?
) : TypedEventHandler<OnboardingEvent>() {

    override val filter: (AnalyticsEvent) -> Boolean = { it is OnboardingEvent }

    init {
        migrateData()
    }

    private fun logBoardingPassEvents(withPurchase: Boolean) {
        fun log(eventName: String) = logger.log(eventName)

        // The paid name is always logged, and the free name is added only when withPurchase is
        // false, so the free path logs two names.
        log(WITH_PURCHASE.name)
        if (!withPurchase) {
            log(WITHOUT_PURCHASE.name)
        }

        // Every later shown or named event returns early once this is set.
        dataHolder.wereEventsLogged = true
    }

    private fun handleBoardingShown(willBoardingBeShownMoreThanOnce: Boolean) {
        // The first shown event marks the boarding pass shown; a later one logs when it will not
        // repeat and nothing was logged.
        if (willBoardingBeShownMoreThanOnce || areEventsLogged()) { /* Skip the event */
            // A shown event that will repeat is dropped whole, so it does not set wasBoardingShown
            // either.
            return
        }
        if (!dataHolder.wasBoardingShown) {
            dataHolder.wasBoardingShown = true
            return
        }
        logBoardingPassEvents(false)
    }

    private fun handlePurchaseEvent(withPurchase: Boolean) {
        if (!areEventsLogged()) {
            logBoardingPassEvents(withPurchase)
        }
    }

    /**
     * Moves the data from [migrationData] to the common storage once.
     */
    private fun migrateData() {
        val data = migrationData ?: return
        if (dataHolder.wasDataMigrated) return // Step is completed (data was stored earlier)

        // A migrated isEnabled of true marks events as logged, so this tracker then never logs.
        dataHolder.wasBoardingShown = data.isComplete
        dataHolder.wereEventsLogged = data.isEnabled
        // Once set, later trackers skip this step even when they receive migration data again.
        dataHolder.wasDataMigrated = true
    }

    override fun handle(event: OnboardingEvent) {
        // Any other event goes to logSkip, because the filter admits every OnboardingEvent.
        when (event) {
            is BoardingPassShownEvent -> handleShownEvent(event)
            is BoardingPassEvent -> handleNamedEvent(event)
            else -> logSkip(event)
        }
    }

    private fun areEventsLogged() = dataHolder.wereEventsLogged

    private fun handleShownEvent(event: BoardingPassShownEvent) {
        handleBoardingShown(event.willBoardingBeShownMoreThanOnce)
    }

    private fun handleNamedEvent(event: BoardingPassEvent) {
        handlePurchaseEvent(event.withPurchase)
    }
}
