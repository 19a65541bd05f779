/*
 * Builds a generic ad event whose name joins the ad type name and an event label, and adds an
 * error param only for failures.
 */
package ads.events

import ads2.AdError
import ads2.AdType

class CommonAdEvent @JvmOverloads constructor(
    advtType: AdType,
    type: AdEventType,
    private val advtError: AdError? = null
) : AnalyticsEvent {
    /**
     * For example, a FAILED_TO_LOAD event ends in _failed_to_load after the prefix advt_ and the
     * type name.
     */
    override val eventName = "advt_${advtType.getTypeName()}_${type.label}"

    /**
     * Computed on first access: null when there is no error, otherwise a single "error" entry
     * holding the message.
     */
    override val params: Map<String, String>? by lazy {
        advtError?.let {
            mapOf(K_ERROR to it.message)
        }
    }

    override fun toString(): String = "CommonAdEvent(eventName='$eventName', params='$params')"

    private companion object {
        private const val K_ERROR = "error"
    }

    enum class AdEventType(val label: String) {
        LOADED("loaded"),
        OPENED("opened"),
        CLOSED("closed"),
        CLICKED("clicked"),
        FAILED_TO_SHOW("failed_to_show"),
        FAILED_TO_LOAD("failed_to_load")
    }
}
