/*
 * Base for non-banner ads; rewarded-video subclasses return true from isRewardedVideo.
 */
package com.dradario.android.advt;

import android.app.Activity;

public abstract class Interstitial<T> extends Advt<T> {
    public Interstitial(Activity activity) {
        super(activity);
    }

    protected boolean isRewardedVideo() {
        return false;
    }
}
