/*
 * Adapts Appodeal's interstitial and skippable video ads to the app's Interstitial abstraction,
 * using one combined type value for initialize, cache, resume, show and isLoaded. setAdvtListener
 * installs two callback sets whose events all go to the same base-class hooks, so a listener sees
 * loaded, failed, opened and closed without knowing which format fired.
 */
package com.dradario.android.advt_appodeal;

import android.app.Activity;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.SkippableVideoCallbacks;
import com.dradario.android.advt.Advt;
import com.dradario.android.advt.AdvtError;
import com.dradario.android.advt.AdvtListener;
import com.dradario.android.advt.Interstitial;

@SuppressWarnings("unused")
public class AppodealInterstitial extends Interstitial<Activity> {

    // Appodeal ad type flags covering interstitials and skippable videos
    private static final int INTERSTITIAL_TYPE = 3;

    /**
     * Disables two permission checks and calls confirm on the SDK in the constructor, so both run
     * before setPublisherId can initialize.
     */
    public AppodealInterstitial(Activity activity) {
        super(activity);
        Appodeal.disableLocationPermissionCheck();
        Appodeal.disableWriteExternalStoragePermissionCheck();

        Appodeal.confirm(2);
    }

    @Override
    public void setPublisherId(String publisherId) {
        Appodeal.initialize(getActivity(), publisherId, INTERSTITIAL_TYPE);
    }

    @Override
    protected void loadAd(Advt.AdvtParams params) {
        // Params are ignored here, as in the banner wrapper, and the log only appears in testing
        // mode.
        if (testingEnabled) {
            Log.d("Ads",
                    getClass().getSimpleName()
                    + " load(params) is not implemented. Loading without params... load(null)");
        }
        Appodeal.cache(getActivity(), INTERSTITIAL_TYPE);
    }

    @Override
    public void resume() {
        Appodeal.onResume(getActivity(), INTERSTITIAL_TYPE);
    }

    @Override
    public void show() {
        Appodeal.show(getActivity(), INTERSTITIAL_TYPE);
    }

    @Override
    public void enableTesting() {
        super.enableTesting();
        Appodeal.setLogging(true);
        Appodeal.setTesting(true);
    }

    @Override
    public void setAdvtListener(AdvtListener advtListener) {
        super.setAdvtListener(advtListener);
        // Registered only here, so no load or show events are forwarded until a listener has been
        // set.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                AppodealInterstitial.this.onLoaded();
            }

            @Override
            public void onInterstitialFailedToLoad() {
                AppodealInterstitial.this.onFailedToLoad(AdvtError.INTERNAL_ERROR);
            }

            @Override
            public void onInterstitialShown() {
                AppodealInterstitial.this.onOpened();
            }

            // Clicks are not forwarded.
            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialClosed() {
                AppodealInterstitial.this.onClosed();
            }
        });

        // Skippable video events map onto the same hooks as interstitials, so a failure in either
        // format reports INTERNAL_ERROR to the one listener.
        Appodeal.setSkippableVideoCallbacks(new SkippableVideoCallbacks() {
            @Override
            public void onSkippableVideoLoaded() {
                AppodealInterstitial.this.onLoaded();
            }

            @Override
            public void onSkippableVideoFailedToLoad() {
                AppodealInterstitial.this.onFailedToLoad(AdvtError.INTERNAL_ERROR);
            }

            @Override
            public void onSkippableVideoShown() {
                AppodealInterstitial.this.onOpened();
            }

            // Finishing a video forwards nothing, and only closing it does.
            @Override
            public void onSkippableVideoFinished() {
            }

            @Override
            public void onSkippableVideoClosed(boolean finished) {
                // Closes are reported the same way whether or not the video played to the end,
                // because the finished flag is dropped.
                AppodealInterstitial.this.onClosed();
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return Appodeal.isLoaded(INTERSTITIAL_TYPE);
    }
}
