/*
 * Lists the four kinds of advert: banner, rewarded video and two interstitial forms.
 */
package com.dradario.android.advt;

public enum AdvtType {
    BANNER,
    REWARDED_VIDEO,
    INTERSTITIAL_STATIC,
    INTERSTITIAL_VIDEO
}
