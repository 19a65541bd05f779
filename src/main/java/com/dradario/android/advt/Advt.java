/*
 * Base of an ad unit whose view has type T. Subclasses supply loadAd, show and setPublisherId, and
 * report progress through the protected on* hooks, which forward to one optional AdvtListener.
 * load only reaches loadAd while the ad is active; otherwise it reports a NOT_ACTIVE load failure.
 * The activity is held weakly and replaced on each resume(Activity) call with a non-null argument.
 * AdvtParams carries arbitrary key-value options into loadAd.
 */
package com.dradario.android.advt;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class Advt<T> {
    protected static final String TAG = "Ads";
    private AdvtListener listener = null;
    protected T view;
    protected boolean isLoaded = false;
    protected boolean isActive = true;
    protected boolean isDefault = false;
    protected boolean testingEnabled = false;

    protected int priority = Integer.MAX_VALUE;
    /**
     * A weak reference, so the ad does not keep the activity alive; getActivity and the deprecated
     * no-argument show and resume can therefore see null once it is collected.
     */
    private WeakReference<Activity> activityRef;

    public Advt(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    protected abstract void loadAd(AdvtParams advtParams);

    public final void load() {
        // Passes null params, so a loadAd implementation must accept null.
        load(null);
    }

    public final void load(AdvtParams advtParams) {
        if (isActive) {
            loadAd(advtParams);
        } else {
            // The failure is reported synchronously through the listener, before load returns.
            onFailedToLoad(AdvtError.NOT_ACTIVE);
        }
    }

    public abstract void show(Activity activity);

    @Deprecated
    public void show() {
        show(activityRef.get());
    }

    @Deprecated
    public void resume() {
        resume(activityRef.get());
    }

    public void resume(Activity activity) {
        // A null argument keeps the previous reference, which is what the deprecated resume()
        // relies on.
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public void pause() {
    }

    public void destroy() {
    }

    protected void onLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    protected void onFailedToLoad(AdvtError advtError) {
        if (listener != null) {
            listener.onAdFailedToLoad(this, advtError);
        }
    }

    protected void onFailedToShow(AdvtError advtError) {
        if (listener != null) {
            listener.onAdFailedToShow(this, advtError);
        }
    }

    protected void onOpened() {
        if (listener != null) {
            listener.onAdOpened(this);
        }
    }

    protected void onClosed() {
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    protected boolean isNetworkAvailable(Context context) {
        // The string "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Online only when an active network exists and reports both connected and available.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || !activeNetworkInfo.isAvailable()) {
            return false;
        }
        return true;
    }

    public void enableTesting() {
        testingEnabled = true;
    }

    public T getView() {
        return this.view;
    }

    public boolean isLoaded() {
        return this.isLoaded;
    }

    public abstract void setPublisherId(String publisherId);

    public void setAdvtListener(AdvtListener advtListener) {
        this.listener = advtListener;
    }

    // A default ad can never be deactivated
    public void setActive(boolean active) {
        // Trace: a default ad given false takes the true branch of the test's negation, so it
        // stays true; a non-default ad stores whatever value it is given.
        this.isActive = (!this.isDefault || active) ? active : true;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Activity getActivity() {
        return this.activityRef.get();
    }

    public static class AdvtParams {
        private final HashMap<Object, Object> params;

        public AdvtParams() {
            this(null);
        }

        public AdvtParams(HashMap<Object, Object> hashMap) {
            // A null map is replaced with a fresh one of capacity 4, so add never meets a null
            // map.
            if (hashMap == null) {
                hashMap = new HashMap(4);
            }
            this.params = hashMap;
        }

        public AdvtParams add(Object key, Object value) {
            this.params.put(key, value);
            return this;
        }

        /**
         * Returns the live map rather than a copy, so changes made through it reach the params.
         */
        public HashMap<Object, Object> getParams() {
            return this.params;
        }
    }
}
