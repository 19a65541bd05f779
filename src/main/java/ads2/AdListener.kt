/*
 * Receives ad lifecycle callbacks. Each default handler only writes a debug line tagged "Ads" with
 * the ad's class name and the event, and only after setDebugEnabled(true). Subclasses override
 * just the events they need.
 */
package ads2

import android.util.Log

abstract class AdListener {

    private var debugEnabled = false

    open fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    private fun logEvent(advt: BaseAd, message: String) {
        if (debugEnabled) {
            Log.d("Ads", "${advt.javaClass.simpleName} $message")
        }
    }

    open fun onClicked(advt: BaseAd) {
        logEvent(advt, "onAdClicked")
    }

    open fun onClosed(advt: BaseAd) {
        logEvent(advt, "onAdClosed")
    }


    open fun onFailedToLoad(advt: BaseAd, error: AdError) {
        // The error goes through its toString. For the Custom data class that includes the
        // message; for the objects it is the default object string, without the message.
        logEvent(advt, "onAdFailedToLoad, error: ${error}")
    }

    open fun onFailedToShow(advt: BaseAd, error: AdError) {
        logEvent(advt, "onAdFailedToShow, error: ${error}")

    }

    open fun onLoaded(advt: BaseAd) {
        logEvent(advt, "onAdLoaded")

    }

    open fun onOpened(advt: BaseAd) {
        logEvent(advt, "onAdOpened")

    }

    open fun onRequest(advt: BaseAd) {
        logEvent(advt, "onAdRequest")
    }

    open fun onStart(advt: BaseAd) {
        logEvent(advt, "onAdStart")
    }

    companion object

}
