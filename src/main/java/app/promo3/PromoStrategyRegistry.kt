/*
 * Process-wide map from campaign id to an action strategy, filled by registration and read by
 * lookup.
 */
package app.promo3

import app.promo5.PromoAction as PromoActionStrategy

object PromoStrategyRegistry {

    private val strategies: MutableMap<String, PromoActionStrategy> = mutableMapOf()

    fun registerStrategy(campaignId: String, strategy: PromoActionStrategy) {
        // A second registration for the same id replaces the first.
        strategies[campaignId] = strategy
    }

    /**
     * Throws IllegalStateException when nothing was registered for the id.
     */
    fun getStrategy(campaignId: String): PromoActionStrategy {
        return strategies[campaignId] ?: throw IllegalStateException("There is no action strategy for campaign with id: $campaignId")
    }

}
