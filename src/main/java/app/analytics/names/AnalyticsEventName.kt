package app.analytics.names

/**
 * Names of the numbered events (onboarding pages, full-screen ad impression milestones) and the
 * checks that tell the attribution analyst which of them it forwards.
 */
object AnalyticsEventName {
    private const val ONBOARDING_PAGE_PREFIX = "onboarding_boarding_"
    private const val AD_IMPRESSION_PREFIX = "ad_impression_"

    /**
     * Pages are numbered from 1, e.g. page 4 gives "onboarding_boarding_4".
     */
    @JvmStatic
    fun getOnboardingPageEventName(page: Int): String = ONBOARDING_PAGE_PREFIX + page

    @JvmStatic
    fun eventNameFor(page: Int): String = getOnboardingPageEventName(page)

    /**
     * E.g. the 10th full-screen impression gives "ad_impression_10".
     */
    @JvmStatic
    fun getAdImpressionEventName(impressionsCount: Int): String = AD_IMPRESSION_PREFIX + impressionsCount

    /**
     * An onboarding page event; "onboarding_boarding_4_custom" is not one.
     */
    @JvmStatic
    fun isTrackedEvent(eventName: String): Boolean = eventName.numberAfter(ONBOARDING_PAGE_PREFIX) != null

    /**
     * An ad impression milestone event; "ad_impression_show_max" is not one.
     */
    @JvmStatic
    fun isAdditionalTrackedEvent(eventName: String): Boolean = eventName.numberAfter(AD_IMPRESSION_PREFIX) != null

    private fun String.numberAfter(prefix: String): Int? =
        if (startsWith(prefix)) removePrefix(prefix).toIntOrNull() else null
}
