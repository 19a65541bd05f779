package ads.contract

import ads.Duration

/**
 * Content to unlock by a rewarded ad: its key, and how long the unlock lasts.
 */
interface AdsRequest {
    val key: String
    val duration: Duration
}
