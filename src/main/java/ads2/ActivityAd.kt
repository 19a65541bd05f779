/*
 * Base for ads tied to an Activity. performShow loads through loadAd when the inherited activity
 * is usable, and onShow displays a cached ad through showAd; every other path reports an AdError
 * instead.
 */
package ads2

import android.app.Activity
import app.android.isFinishingOrDestroyed

abstract class ActivityAd(
    activity: Activity,
    type: AdType,
    @JvmField val isPrecacheOnClose: Boolean = true
) : BaseAd(activity, type) {

    final override fun onShow(activity: Activity) {
        when {
            // The activity state is checked first, so a finishing activity reports NetworkError
            // even when an ad is cached.
            activity.isFinishingOrDestroyed() -> notifyFailedToShow(AdError.NetworkError)
            hasCachedAd() -> showAd()
            else -> notifyFailedToShow(AdError.NoAdsError)
        }
    }

    final override fun performShow(params: AdParams) {
        // A null activity skips the block and reports InvalidStateError.
        activity?.also {
            when {
                it.isFinishingOrDestroyed() -> notifyFailedToLoad(AdError.NetworkError)
                else -> loadAd(params)
            }
        } ?: notifyFailedToLoad(AdError.InvalidStateError)
    }

    fun isReady() = hasCachedAd()

    protected abstract fun hasCachedAd(): Boolean
    protected abstract fun showAd()
    protected abstract fun loadAd(params: AdParams)
}
