package interceptor

import app.promo3.PromoAction
import app.promo3.PromoEventReporter
import promos.PromoConfig

/**
 * Sees every action of a promo before the default handling and may take it over.
 */
abstract class PromoInterceptor {

    abstract fun intercept(
        promoAction: PromoAction,
        promoConfig: PromoConfig,
        flowController: PromoFlowController
    ): PromoActionResult

    enum class PromoActionResult {
        /** The interceptor handled the action; the default handling is skipped. */
        ACTION_CONSUMED,
        /** The action goes on to the default handling. */
        ACTION_IGNORED;

        fun isIntercepted(): Boolean = this == ACTION_CONSUMED
    }

    /**
     * Lets an interceptor that took over a promo end its flow.
     */
    class PromoFlowController(
        private val promoConfig: PromoConfig,
        private val reporter: PromoEventReporter
    ) {
        fun close() {
            reporter.reportClosed(promoConfig)
        }
    }
}
