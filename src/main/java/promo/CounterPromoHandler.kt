/*
 * Counts target promo actions in a ValueHolder and reports the limit as reached once the count
 * meets the limit value. Reset sets the count back to zero, and both changes are logged.
 */
package promo

import app.limits.ValueHolder
import app.logging.Logger
import app.promo3.PromoAction
import limits.Limit

class CounterPromoHandler(
    limit: Limit,
    targetPromoActionType: PromoAction,
    logger: Logger,
    private val limitCountHolder: ValueHolder<Int>,
) : PromoLimitHandler(limit, targetPromoActionType, logger) {

    override fun onAction() {
        limitCountHolder.value += 1
        logCounterChange("Incremented")
    }

    /**
     * With a limit value of 3, the third onAction makes the count 3 and the limit is reached. A
     * limit of 0 or less counts as reached from the start.
     */
    override fun isLimitReached(): Boolean = limitCountHolder.value >= limit.value

    override fun reset() {
        limitCountHolder.value = 0
        logCounterChange("Reset")
    }

    private fun logCounterChange(actionStr: String) {
        log("$actionStr counter for promo action $targetPromoActionType for limit with id '${limit.id}' " +
                "and name '${limit.name}'. Current value: ${limitCountHolder.value}")
    }
}
