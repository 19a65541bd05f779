/*
 * Base for full-screen ads that load through Fyber requesters; each subclass supplies the
 * requester and an activity request code. Setting the publisher id triggers one shared Fyber
 * initialization, and loadAd then hands the activity to the requester. The requester's callback
 * stores the delivered Intent and reports loaded or failed. show launches that Intent for a result
 * and clears it, so each stored Intent is launched at most once.
 */
package com.dradario.android.advt.fyber;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.Requester;
import com.dradario.android.advt.Advt;
import com.dradario.android.advt.AdvtError;
import com.dradario.android.advt.Interstitial;

abstract class FyberFullscreenAd extends Interstitial<Activity> {

    private String mAppId;
    private String mSecurityToken;
    /**
     * Intent from the latest onAdAvailable; null means there is nothing to show, and show resets
     * it after launching.
     */
    private Intent mCurrentAdIntent;
    /**
     * Built during field initialization, which runs before the subclass constructor body, so
     * createRequester implementations must not rely on subclass fields.
     */
    private Requester mRequester = createRequester(new FyberRequestCallback());

    FyberFullscreenAd(Activity activity, String securityToken) {
        super(activity);
        mSecurityToken = securityToken;
    }

    @Override
    public void setPublisherId(String appId) {
        mAppId = appId;
        // Initialization needs both the app id set here and the security token from the
        // constructor; FyberInitializer ignores the call if either is empty or initialization
        // already ran.
        initFyber(getActivity());
    }

    abstract Requester createRequester(RequestCallback callback);

    @Override
    protected void loadAd(Advt.AdvtParams params) {
        if (FyberInitializer.isInited()) {
            if (testingEnabled) {
                Log.d("Ads", getClass().getSimpleName() + " load(params) is not implemented. Loading without params... load(null)");
            }
            // A null activity ends the call with neither a loaded nor a failed callback.
            if (getActivity() != null) {
                if (!isNetworkAvailable(getActivity())) {
                    onFailedToLoad(AdvtError.NETWORK_ERROR);
                } else {
                    mRequester.a(getActivity());
                }
            }
        } else {
            Log.d("Ads", getClass().getSimpleName() + " tried to load interstitial before Fyber is inited");
            // Loading before setPublisherId has run initialization fails at once with NOT_ACTIVE;
            // nothing here retries it.
            onFailedToLoad(AdvtError.NOT_ACTIVE);
        }
    }

    abstract int getRequestCode();

    @Override
    public void show(Activity activity) {
        if (activity == null) {
            onFailedToShow(AdvtError.INTERNAL_ERROR);
            return;
        } else if (!isNetworkAvailable(activity)) {
            onFailedToShow(AdvtError.NETWORK_ERROR);
            return;
        }
        if (mCurrentAdIntent != null) { // Check if we have intent
            // The subclass request code lets the launching activity tell interstitial (668) and
            // rewarded video (667) results apart in onActivityResult.
            activity.startActivityForResult(mCurrentAdIntent, getRequestCode());
            // Clearing the intent and isLoaded before onOpened means a second show without a new
            // load reports NO_FILL.
            mCurrentAdIntent = null;
            isLoaded = false;
            onOpened();
        } else {
            onFailedToShow(AdvtError.NO_FILL);
        }
    }

    private void initFyber(Activity activity) {
        if (!FyberInitializer.isInited()) {
            FyberInitializer.init(activity, mAppId, mSecurityToken);
        }
    }

    private class FyberRequestCallback implements RequestCallback {
        @Override
        public void onAdAvailable(Intent intent) {
            mCurrentAdIntent = intent;
            Log.d("Ads", "Ads available for the ad format: " + AdFormat.a(intent));
            FyberFullscreenAd.this.isLoaded = true;
            FyberFullscreenAd.this.onLoaded();
        }

        @Override
        public void onAdNotAvailable(AdFormat adFormat) {
            Log.d("Ads", "No ads available for the ad format: " + adFormat);
            FyberFullscreenAd.this.isLoaded = false;
            FyberFullscreenAd.this.onFailedToLoad(AdvtError.NO_FILL);
        }

        @Override
        public void onRequestError(RequestError requestError) {
            Log.d("Ads", "something went wrong with the request: " + requestError.a());
            FyberFullscreenAd.this.isLoaded = false;
            // Only CONNECTION_ERROR maps to NETWORK_ERROR; every other request error becomes
            // REQUEST_ERROR.
            switch (requestError) {
                case CONNECTION_ERROR:
                    FyberFullscreenAd.this.onFailedToLoad(AdvtError.NETWORK_ERROR);
                    break;
                default:
                    FyberFullscreenAd.this.onFailedToLoad(AdvtError.REQUEST_ERROR);
            }
        }
    }
}
