/*
 * Rewarded-video variant of the Fyber full-screen ad that also acts as a virtual currency
 * callback. Its callback methods only log the currency response or error. An optional external
 * callback takes this object's place when a currency requester is built.
 */
package com.dradario.android.advt.fyber;

import android.app.Activity;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.Requester;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.fyber.requesters.f;
import com.fyber.utils.a_2;

public class FyberRewardedVideo extends FyberFullscreenAd implements VirtualCurrencyCallback {

    private VirtualCurrencyCallback mVirtualCurrencyCallback;

    public FyberRewardedVideo(Activity activity, String securityToken) {
        super(activity, securityToken);
    }

    /**
     * The supplied callback is kept for the currency requester; when it is null, the ad itself
     * serves as the callback.
     */
    public FyberRewardedVideo(Activity activity, String securityToken, VirtualCurrencyCallback callback) {
        this(activity, securityToken);
        mVirtualCurrencyCallback = callback;
    }

    @Override
    Requester createRequester(RequestCallback callback) {
        return f.a(callback);
    }

    @Override
    public void onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse) {
        a_2.b("Ads", "VCS error received - " + virtualCurrencyErrorResponse.a());
    }

    @Override
    public void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse) {
        a_2.b("Ads", "VCS coins received - " + virtualCurrencyResponse.a());
    }

    /**
     * Belongs to the currency callback and is separate from load failures, which the base class's
     * request callback handles.
     */
    @Override
    public void onRequestError(RequestError requestError) {
        a_2.b("Ads", "error requesting vcs: " + requestError.a());
    }

    @Override
    int getRequestCode() {
        return FyberRequestCodes.REWARDED_VIDEO_REQUEST_CODE;
    }

    @Override
    protected boolean isRewardedVideo() {
        return true;
    }

    private VirtualCurrencyRequester getVirtualCurrencyRequester() {
        // Falls back to this object when no callback was supplied; a(false) is applied to the
        // result as given.
        return VirtualCurrencyRequester.a(mVirtualCurrencyCallback == null ? this : mVirtualCurrencyCallback)
                .a(false);
    }
}
