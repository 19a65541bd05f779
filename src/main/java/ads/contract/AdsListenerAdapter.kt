package ads.contract

/**
 * Told how an unlock by a rewarded ad ends; override only what is needed.
 */
open class AdsListenerAdapter {
    /** The ad is ready and shows. */
    open fun onAdLoaded() {}

    /** The reward was earned: the content is unlocked. */
    open fun onAdFinished() {}

    /** No ad could be loaded or shown in time. */
    open fun onAdFailed() {}
}
