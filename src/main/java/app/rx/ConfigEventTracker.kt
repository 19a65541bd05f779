/*
 * Turns PromoAnalyst calls into PromoEvent objects for the promo manager. This lets promo rules
 * react to analytics events.
 */
package app.rx

import app.config.PromoEvent
import app.menu.PromoAnalyst
import promo2.PromoManager

class ConfigEventTracker(private val configHelper: PromoManager) : PromoAnalyst {
    override fun logEvent(event: String, params: Map<String, String>) {
        configHelper.onEvent(PromoEvent.of(event, params))
    }

    override fun logEvent(event: String) {
        configHelper.onEvent(PromoEvent.of(event))
    }

    /**
     * Timed events are not tracked. The timed overloads below ignore their flag, and ending a
     * timed event has no effect.
     */
    override fun endTimedEvent(event: String) {}
    override fun logEvent(event: String, params: Map<String, String>, timed: Boolean) {
        configHelper.onEvent(PromoEvent.of(event, params))
    }

    override fun logEvent(event: String, timed: Boolean) {
        configHelper.onEvent(PromoEvent.of(event))
    }

    /**
     * The enable and consent switches do nothing here. Events keep reaching the promo manager
     * whatever their state.
     */
    override fun setAnalyticsEnabled(enabled: Boolean) {}
    override fun setConsent(consentGranted: Boolean) {}
}
