/*
 * Base for limit-backed promo handlers. Subclasses supply reset, which resetIfNeeded calls only
 * when the limit is flagged to reset on app update, and they share one verbose logger with a fixed
 * tag.
 */
package promo

import app.logging.Logger
import app.promo3.PromoAction
import limits.Limit

abstract class PromoLimitHandler(
    open val limit: Limit,
    override val targetPromoActionType: PromoAction,
    private val logger: Logger,
) : PromoHandler {

    abstract fun reset()

    final override fun resetIfNeeded() {
        if (limit.resetOnAppUpdate) {
            reset()
        }
    }

    protected fun log(message: String) {
        logger.logVerbose("PromoLimitHandler", message)
    }
}
