package app.rx

import app.config.PromoEvent
import app.menu.Screen2
import promo2.PromoManager

class ConfigEventTracker(private val configHelper: PromoManager) : Screen2 {
    override fun logEventWithParams(event: String, params: Map<String, String>) {
        configHelper.onEvent(PromoEvent.Companion.create(event, params))
    }

    override fun logEvent(event: String) {
        configHelper.onEvent(PromoEvent.Companion.create(event))
    }

    /**
     * Ignored events and both flag setters do nothing.
     */
    override fun ignoreEvent(event: String) {}
    /**
     * The flag is dropped, so this sends the same promo event as the call without the flag.
     */
    override fun logEventWithParamsAndFlag(event: String, params: Map<String, String>, flag: Boolean) {
        configHelper.onEvent(PromoEvent.Companion.create(event, params))
    }

    override fun logEventWithFlag(event: String, flag: Boolean) {
        configHelper.onEvent(PromoEvent.Companion.create(event))
    }

    override fun setFlagOne(flag: Boolean) {}
    override fun setFlagTwo(flag: Boolean) {}
}
