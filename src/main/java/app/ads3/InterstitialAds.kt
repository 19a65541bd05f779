/*
 * Wraps an ad manager so one interstitial is loaded and shown at a time, with results handed back
 * through callbacks from the caller. load and show each store their callbacks in fields, register
 * a listener with the manager and start the request. That listener filters events down to the
 * interstitial type, fires the matching callback once and then removes itself. Loading and showing
 * use separate callback fields and separate listeners, so both can be in progress at once.
 */
package app.ads3

import ads2.AdError
import ads2.AdListener
import ads2.AdManager
import ads2.AdType
import ads2.BaseAd
import android.app.Activity
import app.logging.Logger
import app.promo10.InterstitialPromo
import adcontroller.BaseAdController

class InterstitialAds(
        private val activity: Activity,
        private val advtManager: AdManager,
        logger: Logger) : BaseAdController(logger) {
    
    /**
     * Set by load and cleared by reset; null means no load is waiting for a result.
     */
    private var onLoaded: (() -> Unit)? = null
    private var onFailedToLoad: (() -> Unit)? = null
    
    /**
     * Set by show and cleared when the show listener finishes.
     */
    private var onClicked: (() -> Unit)? = null
    private var onClosed: (() -> Unit)? = null
    private var onFailedToShow: (() -> Unit)? = null
    
    /**
     * Clears only the load callbacks and detaches the load listener; show callbacks and the show
     * listener are left as they are.
     */
    override fun reset() {
        onLoaded = null
        onFailedToLoad = null
        advtManager.removeListener(loadListener)
    }
    
    override fun load(config: InterstitialPromo, onInterstitialLoaded: () -> Unit, onInterstitialFailedToLoad: () -> Unit) {
        onLoaded = onInterstitialLoaded
        onFailedToLoad = onInterstitialFailedToLoad
        advtManager.addListener(loadListener)
        advtManager.loadAd(AdType.INTERSTITIAL, config.title, null)
    }
    
    override fun show(
            config: InterstitialPromo,
            onInterstitialClicked: () -> Unit,
            onInterstitialClosed: () -> Unit,
            onInterstitialFailedToShow: () -> Unit) {

        this.onClicked = onInterstitialClicked
        this.onClosed = onInterstitialClosed
        this.onFailedToShow = onInterstitialFailedToShow

        advtManager.addListener(showListener)
        advtManager.showAd(AdType.INTERSTITIAL, activity, config.title)
    }
    
    /**
     * The manager delivers events for other ad types too, so each handler ignores anything that is
     * not an interstitial. Either load outcome ends the load session through reset.
     */
    private val loadListener = object : AdListener() {
        
        override fun onLoaded(advt: BaseAd) {
            if (advt.type == AdType.INTERSTITIAL) {
                onLoaded?.invoke()
                finishAd()
            }
        }
        
        override fun onFailedToLoad(advt: BaseAd, error: AdError) {
            if (advt.type == AdType.INTERSTITIAL) {
                onFailedToLoad?.invoke()
                finishAd()
            }
        }

        private fun finishAd() {
            reset()
        }
    }
    
    private val showListener = object : AdListener() {
        
        override fun onClicked(advt: BaseAd) {
            if (advt.type == AdType.INTERSTITIAL) {
                onClicked?.invoke()
                finishAd()
            }
        }
        
        override fun onClosed(advt: BaseAd) {
            if (advt.type == AdType.INTERSTITIAL) {
                onClosed?.invoke()
                finishAd()
            }
        }
        
        override fun onFailedToShow(advt: BaseAd, error: AdError) {
            if (advt.type == AdType.INTERSTITIAL) {
                onFailedToShow?.invoke()
                finishAd()
            }
        }

        // Click, close and show failure each end the session, so only the first of them reaches
        // the caller; any later event finds the callbacks null.
        private fun finishAd() {
            onClicked = null
            onClosed = null
            onFailedToShow = null
            advtManager.removeListener(this)
        }
    }

}
