/*
 * Distinct startActivityForResult request codes, one per Fyber ad format, so results can be told
 * apart.
 */
package com.dradario.android.advt.fyber;

public interface FyberRequestCodes {
    int OFFER_WALL_REQUEST_CODE = 666;
    int REWARDED_VIDEO_REQUEST_CODE = 667;
    int INTERSTITIAL_REQUEST_CODE = 668;
}
