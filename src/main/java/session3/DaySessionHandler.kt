/*
 * Logs the day-session key at most once per calendar day. The filter lets a DaySessionEvent
 * through only when the stored handle time falls on another day. handle logs the key and stores
 * the current time in private preferences.
 */
package session3

import android.content.Context
import android.content.SharedPreferences
import app.session.events.TypedEventHandler
import app.analytics.AnalyticsEvent
import app.logging.EventLogger
import java.util.concurrent.TimeUnit

class DaySessionHandler(context: Context, private val logger: EventLogger) :
    TypedEventHandler<DaySessionEvent>() {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("sessionDay", Context.MODE_PRIVATE)

    override fun handle(event: DaySessionEvent) {
        logger.log(event.sessionKey)
        // apply writes to disk in the background, but the in-memory value changes at once, so the
        // next filter check already sees it.
        saveHandleTime(System.currentTimeMillis())
    }

    override val filter: (AnalyticsEvent) -> Boolean = { it is DaySessionEvent && !isHandledToday }

    private val isHandledToday: Boolean
        get() {
            // This holds one day in milliseconds (86,400,000), and days are counted from the epoch
            // in UTC. For example, 90,000,000 and 100,000,000 both divide to 1 and count as the
            // same day.
            val todayInDays = TimeUnit.DAYS.toMillis(1)
            return handleTime / todayInDays == System.currentTimeMillis() / todayInDays
        }

    private val handleTime: Long
        get() = preferences.getLong(SESSION_DAY_EVENT_HANDLE_TIME, NEVER_HANDLED)

    private fun saveHandleTime(time: Long) {
        preferences.edit().putLong(SESSION_DAY_EVENT_HANDLE_TIME, time).apply()
    }

    companion object {
        /**
         * Zero falls in day 0 of the epoch, so it never matches the current day.
         */
        private const val NEVER_HANDLED = 0L
        private const val SESSION_DAY_EVENT_HANDLE_TIME = "sessionDayEventHandleTime"
    }

}
