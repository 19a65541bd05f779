package app.config

class PromoEvent private constructor(
    val name: String,
    val params: Map<String, String>? = null
) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun of(string: String, eventParams: Map<String, String>? = null): PromoEvent = PromoEvent(string, eventParams)

        /**
         * Copies only the event string, so the resulting event always has null params.
         */
        @JvmStatic
        fun fromEvent(event: AnalyticsEvent): PromoEvent {
            return PromoEvent(event.eventName)
        }
    }
}
