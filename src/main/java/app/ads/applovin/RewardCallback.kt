package app.ads.applovin

/**
 * Told when the user has earned the reward of a rewarded ad.
 */
interface RewardCallback {
    fun onRewarded()
}
