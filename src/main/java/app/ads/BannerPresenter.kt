/*
 * Turns purchase-listener callbacks into calls on the ads mediator. Completion hides the banner,
 * and a message requests a banner load. Progress applies the banner styling flags on the UI thread
 * and then asks the mediator to show the banner.
 */
package app.ads

import android.app.Activity
import com.dradario.integration.features.advertisment.BannerContainer
import java.lang.ref.WeakReference
import events.PurchaseListener
import mediator.AdsMediatorContract

class BannerPresenter constructor(
    activity: Activity,
    private val holder: AdsMediatorContract
) : PurchaseListener {

    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    override fun onComplete() {
        holder.hideBanner()
    }

    override fun onMessage(loadingSource: String) {
        holder.loadAd(loadingSource)
    }

    /**
     * Does nothing once the activity is collected, so neither the styling nor the show request
     * happens.
     */
    override fun onProgress(flags: Int, impressionSource: String) {
        activityRef.get()?.let { activity ->
            activity.applyBannerVisibility(flags)
            holder.showBanner(impressionSource)
        }
    }

    private fun Activity.applyBannerVisibility(bannerFlags: Int) {
        val bannerContainer = holder.bannerContainer
        runOnUiThread {
            // Flag 4 shows the banner background, flag 8 shows the close button
            val showBackground = hasFlag(bannerFlags, 4)
            bannerContainer.setBackgroundVisible(showBackground)
            bannerContainer.setCloseVisible(hasFlag(bannerFlags, 8))
            if (showBackground) {
                bannerContainer.setBackgroundColor(BannerContainer.backgroundColor)
            }
        }
    }

    /**
     * Kotlin's infix and binds tighter than ==, so every bit of flag must be set: for flags 12,
     * flag 4 gives 12 and 4 = 4, which is true, and flags 4 with flag 8 gives 0, which is false.
     */
    private fun hasFlag(flags: Int, flag: Int) = flags and flag == flag
}
