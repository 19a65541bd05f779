/*
 * Base activity for the ad-supported build. Subclasses create adsManager in setupAds, and this
 * class drives its lifecycle and routes ad events and show/hide requests to it on the UI thread.
 * In onCreate the promos for the launch event are applied to the ads. That result is passed
 * together with completionSubject and a Func2 that ignores both inputs and returns null, and the
 * outcome is wired to the parent's getCompletion(). getCompletion hands out completionSubject
 * itself, so values pushed into it reach that combination.
 */
package com.dradario.realdrum;

import android.os.Bundle;

import com.dradario.core.event.Event;
import com.dradario.custoppromos.PromoConstants;
import com.dradario.realdrum.ads.AdEventListener;
import com.dradario.realdrum.ads.PromoAdapter;
import com.dradario.realdrum.ads.PromoHelper;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.g.b;

public abstract class FreeActivity extends MainActivity implements AdEventListener {

    /**
     * Stays null until setupAds assigns it, which is why every use below checks it first.
     */
    protected AdsManager adsManager;

    /**
     * Holds the observable of the promo-application result rather than a subscription, and is used
     * only inside onCreate.
     */
    private Observable<Boolean> promosSubscription;

    /**
     * Created once per activity instance; getCompletion always returns this same object.
     */
    private b<Void> completionSubject = b.c();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupAds runs before the promo chain is built so that adsManager is already in place
        // when the promo function reads it.
        setupAds();
        promosSubscription = getPromoManager()
                .getPromosForEvent(PromoConstants.DefaultEvents.OnLaunch.getName())
                .b(new Func1<List, Boolean>() {
                    @Override
                    public final Boolean call(List promos) {
                        return PromoHelper.applyPromos(adsManager, promos);
                    }
                });
        Observable.a(promosSubscription, completionSubject, new Func2<Boolean, Void, Void>() {
            @Override
            public final Void call(Boolean aBoolean, Void aVoid) {
                return null;
            }
        }).b().a(super.getCompletion());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The interstitial adapter is registered again on every onStart, giving the promo manager
        // this activity and the current adsManager.
        getPromoManager().setAdapter(PromoConstants.PromoType.Interstitial, new PromoAdapter<>(this, adsManager));
    }

    protected abstract void setupAds();

    @Override
    protected void onResume() {
        super.onResume();
        if (adsManager != null) {
            adsManager.resume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adsManager != null) {
            adsManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adsManager != null) {
            adsManager.destroy();
        }
    }

    @Override
    public final Event dispatchAdEvent(int aEventType, final Event aEvent) {
        // 99 resets the ads, 100 forwards the event value, 101/102 show/hide the banner
        switch (aEventType) {
            case 99:
                if (adsManager != null) {
                    adsManager.reset();
                }
                break;
            case 100:
                // A null event is forwarded as value 0. The value is copied into a final local
                // because the Runnable reads it later on the UI thread.
                final int eventValue = aEvent != null ? aEvent.getValue() : 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adsManager != null) {
                            adsManager.handleEvent(eventValue);
                        }
                    }
                });
                break;
            case 101:
                showBannerView();
                break;
            case 102:
                hideBannerView();
                break;
        }
        // Every event type, including those the switch ignores, is also passed to the parent's
        // dispatchAdEvent, and its return value becomes the result.
        return super.dispatchAdEvent(aEventType, aEvent);
    }

    @Override
    public final void showInterstitialAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adsManager != null) {
                    adsManager.showInterstitial(FreeActivity.this);
                }
            }
        });
    }

    protected final void showBannerView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adsManager != null) {
                    adsManager.showBanner();
                }
            }
        });
    }

    protected final void hideBannerView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adsManager != null) {
                    adsManager.hideBanner();
                }
            }
        });
    }

    @Override
    public final Observer<Void> getCompletion() {
        return completionSubject;
    }
}
