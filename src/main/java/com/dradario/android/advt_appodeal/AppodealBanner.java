/*
 * Wraps the static Appodeal banner API in the app's Banner abstraction: setPublisherId initializes
 * the SDK, loadAd caches an ad, and show and hide toggle the shared banner view. Appodeal reports
 * results through callbacks that setAdvtListener installs, and these forward to the base class's
 * onLoaded, onFailedToLoad, onOpened and onSizeChanged hooks. getView creates the view lazily and
 * starts it hidden, so the first show call passes the visibility check.
 */
package com.dradario.android.advt_appodeal;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.BannerView;
import com.dradario.android.advt.Advt;
import com.dradario.android.advt.AdvtError;
import com.dradario.android.advt.AdvtListener;
import com.dradario.android.advt.AdvtSize;
import com.dradario.android.advt.Banner;

// Appodeal ad type flags: 4 is used for init/cache/load checks, 64 for showing and hiding the banner view
@SuppressWarnings("unused")
public class AppodealBanner extends Banner<BannerView> {

    /**
     * Sets the size to BANNER and turns off two Appodeal permission checks, all before
     * setPublisherId can initialize the SDK.
     */
    public AppodealBanner(Activity activity) {
        super(activity);
        advtSize = AdvtSize.BANNER;
        Appodeal.disableLocationPermissionCheck();
        Appodeal.disableWriteExternalStoragePermissionCheck();
    }

    @Override
    public void setPublisherId(String appId) {
        Appodeal.initialize(getActivity(), appId, 4);
    }

    @Override
    protected void loadAd(Advt.AdvtParams params) {
        // Params are ignored and the SDK caches with its own settings; this is only logged when
        // testing is on.
        if (testingEnabled) {
            Log.d("Ads",
                    getClass().getSimpleName()
                    + " load(params) is not implemented. Loading without params... load(null)");
        }
        Appodeal.cache(getActivity(), 4);
    }

    @Override
    public void resume() {
        Appodeal.onResume(getActivity(), 4);
    }

    @Override
    public void show() {
        // Skips both the base show and the SDK call when the view is already visible, so repeated
        // show calls do not re-display the banner.
        if (view.getVisibility() != View.VISIBLE) {
            super.show();
            Appodeal.show(getActivity(), 64);
        }
    }

    @Override
    public void hide() {
        super.hide();
        Appodeal.hide(getActivity(), 64);

    }

    @Override
    public void enableTesting() {
        super.enableTesting();
        Appodeal.setLogging(true);
        Appodeal.setTesting(true);
    }

    @Override
    public BannerView getView() {
        if (view == null) {
            view = Appodeal.getBannerView(getActivity());
            view.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void setAdvtListener(AdvtListener advtListener) {
        super.setAdvtListener(advtListener);

        // Banner callbacks are registered only here, so load, failure and shown events reach this
        // object only after a listener has been set.
        Appodeal.setBannerCallbacks(new BannerCallbacks() {
            @Override
            public void onBannerLoaded(int height, boolean isPrecache) {
                if (testingEnabled) Log.d("Ads", "appodeal onBannerLoaded " + height + " " + isPrecache);
                AppodealBanner.this.onLoaded();
                // Keeps the current width and converts the SDK's height from dp to pixels, so a 50
                // dp banner on a 480 dpi screen becomes 150 px.
                AppodealBanner.this.onSizeChanged(getWidth(), dpToPx(height));
            }

            @Override
            public void onBannerFailedToLoad() {
                AppodealBanner.this.onFailedToLoad(AdvtError.INTERNAL_ERROR);
                if (testingEnabled) Log.d("Ads", "appodeal onBannerFailedToLoad");
            }

            @Override
            public void onBannerShown() {
                AppodealBanner.this.onOpened();
                if (testingEnabled) Log.d("Ads", "appodeal onBannerShown");
            }

            @Override
            public void onBannerClicked() {
                // Clicks are only logged and are not forwarded.
                if (testingEnabled) Log.d("Ads", "appodeal onBannerClicked");
            }
        });
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and rounds, using system-wide display metrics
     * rather than the activity's.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT * dp);
    }

    @Override
    public boolean isLoaded() {
        return Appodeal.isLoaded(4);
    }
}
