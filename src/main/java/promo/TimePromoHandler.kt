/*
 * Stores the time of the last target promo action and treats the limit as reached while that time
 * lies within the limit value, read as seconds. Reset clears the stored time.
 */
package promo

import app.limits.ValueHolder
import app.logging.Logger
import app.promo3.PromoAction
import limits.Limit
import java.util.concurrent.TimeUnit

class TimePromoHandler(
    limit: Limit,
    targetPromoActionType: PromoAction,
    logger: Logger,
    private val lastTargetActionTimeHolder: ValueHolder<Long>,
) : PromoLimitHandler(limit, targetPromoActionType, logger) {

    /**
     * The limit value is in seconds, so a value of 60 gives 60000 ms. This is computed once, when
     * the handler is built.
     */
    private val limitDurationMs = TimeUnit.SECONDS.toMillis(limit.value.toLong())

    override fun onAction() {
        lastTargetActionTimeHolder.value = System.currentTimeMillis()
        logTimeAction("Updated")
    }

    override fun reset() {
        // Zero works as "never": the elapsed time then equals the current epoch time, far beyond
        // any configured duration, so the limit is not reached.
        lastTargetActionTimeHolder.value = 0L
        logTimeAction("Reset")
    }

    // The limit holds while the last target action lies within the configured duration.
    override fun isLimitReached(): Boolean {
        // With a 60000 ms duration and the last action 30000 ms ago, 30000 <= 60000, so the limit
        // is reached. Exactly 60000 ms also counts as reached.
        return System.currentTimeMillis() - lastTargetActionTimeHolder.value <= limitDurationMs
    }

    private fun logTimeAction(actionStr: String) {
        log("$actionStr last action time for promo action '$targetPromoActionType' " +
                "for limit with id '${limit.id}' and name '${limit.name}'. Current value: ${lastTargetActionTimeHolder.value}")
    }
}
