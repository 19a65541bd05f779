/*
 * Names the persistent counters and timestamps that limits rely on. The concrete storage supplies
 * one holder per key, and the helpers here only build fixed key strings. Example:
 * limitCounterForId("daily") reads the int under "limit_counter_daily".
 */
package app.limits

import app.config.AnalyticsEvent
import app.config.PromoEvent

abstract class LimitStorage {
  abstract fun intHolder(holderName: String): ValueHolder<Int>
  abstract fun longHolder(holderName: String): ValueHolder<Long?>
  abstract fun stringHolder(holderName: String): ValueHolder<String?>
  abstract fun actionTimeHolder(holderName: String): ValueHolder<Long>

  fun userUuidHolder(): ValueHolder<String?> =
    stringHolder("user_uuid")

  fun appVersionHolder(): ValueHolder<Int> =
    intHolder("app_version")

  /**
   * Uses the same "limit_counter_" prefix as limitCounterForEventType. An id equal to an event
   * name therefore addresses the same key.
   */
  fun limitCounterForId(limitId: String): ValueHolder<Int> =
    intHolder("limit_counter_$limitId")

  /**
   * The counter is keyed by the event's category, so all events in one category share a single
   * count.
   */
  fun limitCounterForEvent(event: AnalyticsEvent): ValueHolder<Int> =
    limitCounterForEventType(event.toCategory())

  fun limitCounterForEventType(event: PromoEvent): ValueHolder<Int> =
    intHolder("limit_counter_${event.name}")

  fun initialAppVersionNameHolder(): ValueHolder<String?> =
    stringHolder("initial_app_version_name")

  fun lastAppResetTimeHolder(): ValueHolder<Long?> =
    longHolder("last_app_reset_time_millis")

  fun actionTimeHolderFor(limitId: String): ValueHolder<Long> =
    actionTimeHolder("limit_action_time_holder_$limitId")
}
