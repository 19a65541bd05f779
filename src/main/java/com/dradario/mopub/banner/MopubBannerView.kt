/*
 * Extends MoPubView so that a BannerVisibilityListener can be told about the banner after each
 * call to a(). If the view is visible and a listener is set, the listener is called at once.
 * Otherwise a pending flag is kept, and showPendingAd() delivers the call later. The listener is
 * stored only when the ad listener passed in implements BannerVisibilityListener.
 */
package com.dradario.mopub.banner

import android.content.Context
import android.util.AttributeSet
import com.mopub.mobileads.MoPubView

class MopubBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MoPubView(context, attrs) {

    private var pendingShow: Boolean = false
    private var bannerListener: BannerVisibilityListener? = null

    override fun a() {
        super.a()
        // notify only while visible with a listener set, otherwise keep it for showPendingAd()
        val listener = bannerListener
        if (visibility == VISIBLE && listener != null) {
            listener.onBannerVisible(this)
        } else {
            pendingShow = true
        }
    }

    override fun setBannerAdListener(listener: BannerAdListener) {
        super.setBannerAdListener(listener)
        if (listener is BannerVisibilityListener) {
            bannerListener = listener as BannerVisibilityListener
        }
    }

    fun showPendingAd() {
        val listener = bannerListener
        // Unlike a(), this skips the visibility check, and it keeps the flag set while no listener
        // exists.
        if (pendingShow && listener != null) {
            listener.onBannerVisible(this)
            pendingShow = false
        }
    }

    interface BannerVisibilityListener : BannerAdListener {
        fun onBannerVisible(view: MoPubView)
    }
}
