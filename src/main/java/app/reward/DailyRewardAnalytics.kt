/*
 * Turns daily-reward screen actions into named analytics events with string parameters and passes
 * them to the injected Analyst. Boolean facts are sent as the strings "Yes" or "No" rather than as
 * booleans. The class keeps no state of its own beyond the analyst, so calls can come in any
 * order.
 */
package app.reward

import analytics.Analyst

class DailyRewardAnalytics(
        private val analyst: Analyst
) {
    /**
     * The day value is sent unchanged under the "days" key, and the rewarded-video flag becomes
     * "Yes" or "No".
     */
    fun logDailyRewardCollected(day: String, wasClaimedForRewardedVideo: Boolean) {
        analyst.logEvent(
                ANALYTICS_EVENT_COLLECTED, mapOf(
                ANALYTICS_PARAM_DAYS to day,
                ANALYTICS_PARAM_CLAIMED_FOR_REWARDED_VIDEO to if (wasClaimedForRewardedVideo) {
                    ANALYTICS_SWITCH_YES
                } else {
                    ANALYTICS_SWITCH_NO
                }
        ))
    }

    /**
     * Always logs the exit event. When isClaimedFromLocalCache is true it logs a second event that
     * reuses the same Yes/No value taken from wasClaimed, so one call can emit two events.
     */
    fun logExitDailyRewardScreen(wasClaimed: Boolean, isClaimedFromLocalCache: Boolean) {
        val yesNo = if (wasClaimed) {
            ANALYTICS_SWITCH_YES
        } else {
            ANALYTICS_SWITCH_NO
        }
        analyst.logEvent(
                ANALYTICS_EVENT_EXIT_DAILY_REWARD_SCREEN, mapOf(
                ANALYTICS_PARAM_REWARD_COLLECTED to yesNo
        ))
        if (isClaimedFromLocalCache) {
            analyst.logEvent(
                    ANALYTICS_EVENT_COLLECTED_FROM_LOCAL, mapOf(
                    ANALYTICS_PARAM_REWARD_COLLECTED to yesNo
            ))
        }
    }

    companion object {
        private const val ANALYTICS_PARAM_REWARD_COLLECTED = "reward_collected"
        private const val ANALYTICS_PARAM_CLAIMED_FOR_REWARDED_VIDEO = "claimed_for_rewarded_video"
        private const val ANALYTICS_PARAM_DAYS = "days"
        private const val ANALYTICS_EVENT_COLLECTED = "daily_reward_collected"
        private const val ANALYTICS_EVENT_EXIT_DAILY_REWARD_SCREEN = "exit_daily_reward_screen"
        private const val ANALYTICS_SWITCH_YES = "Yes"
        private const val ANALYTICS_SWITCH_NO = "No"
        private const val ANALYTICS_EVENT_COLLECTED_FROM_LOCAL = "daily_reward_collected_from_local"
    }
}
