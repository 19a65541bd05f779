/*
 * Interstitial variant of the Fyber full-screen ad that retries loading after a no-fill, waiting
 * longer after each one. Retries are posted to a main-looper handler and are cancelled when the ad
 * is paused.
 */
package com.dradario.android.advt.fyber;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.Requester;
import com.fyber.requesters.d;
import com.dradario.android.advt.AdvtError;
import com.dradario.android.advt.AdvtListener;

public class FyberInterstitial extends FyberFullscreenAd {
    /**
     * Backoff steps of 5 s, 30 s, 90 s and 5 min; from the fifth consecutive no-fill on, each
     * retry keeps the 5 min delay.
     */
    private static final int[] INTERSTITIAL_DELAYS_MILLIS = new int[]{5 * 1000, 30 * 1000, 90 * 1000, 5 * 60 * 1000};

    private Handler mLoadAdHandler = new Handler(Looper.getMainLooper());
    private Runnable mLoadAdAction = new Runnable() {
        @Override
        public void run() {
            loadAd(null);
        }
    };
    private int mCurrentInterstitialFailCount;

    public FyberInterstitial(Activity activity, String securityToken) {
        super(activity, securityToken);
    }

    @Override
    Requester createRequester(RequestCallback callback) {
        return d.a(callback);
    }

    @Override
    public void setAdvtListener(AdvtListener advtListener) {

    }

    @Override
    public void pause() {
        super.pause();
        // Dropping pending retries keeps a paused ad from loading in the background.
        mLoadAdHandler.removeCallbacks(mLoadAdAction);
    }

    @Override
    protected void onFailedToLoad(AdvtError error) {
        super.onFailedToLoad(error);
        // Only NO_FILL schedules a retry; network, request and not-active failures are just
        // reported.
        if (error == AdvtError.NO_FILL) {
            int delay;
            // Example: count 0 gives 5000 ms, count 3 gives 300000 ms, and count 4 or more is
            // clamped to the last entry, 300000 ms.
            if (mCurrentInterstitialFailCount >= INTERSTITIAL_DELAYS_MILLIS.length) {
                delay = INTERSTITIAL_DELAYS_MILLIS[INTERSTITIAL_DELAYS_MILLIS.length - 1];
            } else {
                delay = INTERSTITIAL_DELAYS_MILLIS[mCurrentInterstitialFailCount];
            }
            mCurrentInterstitialFailCount++;
            mLoadAdHandler.postDelayed(mLoadAdAction, delay);
        }
    }

    @Override
    int getRequestCode() {
        return FyberRequestCodes.INTERSTITIAL_REQUEST_CODE;
    }
}
