/*
 * Extension members that expose the ad controllers of MoPub views and interstitials, plus a
 * rewarded custom event looked up by id.
 */
package com.mopub.mobileads

val MoPubView.adController: AdViewController
    get() = this.b

val MoPubInterstitial.adController: AdViewController?
    get() {
        val moPubInterstitialView: MoPubInterstitial.MoPubInterstitialView = this.a()
        return moPubInterstitialView.m()
    }

fun getCurrentCustomEventRewardedAd(rewardedId: String): CustomEventRewardedAd? = MoPubRewardedVideoManager.a()?.a(rewardedId)
