/*
 * Rotates through ordered lists of banners, interstitials and rewarded videos, keeping one current
 * index for each kind. It registers itself as the listener of each banner and interstitial it
 * loads. A load failure then advances the index and tries the next entry, a closed interstitial is
 * reloaded, and a loaded banner is shown while banners are meant to be visible. Every event is
 * then passed on to an optional outer AdvtListener. While a kind is enabled, its setter must be
 * called before it is loaded or shown, or an IllegalStateException is thrown.
 */
package com.dradario.android.advt;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class AdvtManager extends AdvtListener {
    private static final int RELOAD_DELAY = 15000;
    /**
     * Outer listener; it receives every event after the manager's own handling.
     */
    private AdvtListener advtListener;
    /**
     * Params of the last banner load, reused when failover loads the next banner.
     */
    private Advt.AdvtParams bannerParams;
    private Banner.OnSizeChangedListener bannerSizeListener;
    /**
     * Whether the caller wants a banner on screen. showBanner sets it and hideBanner clears it,
     * independent of load state.
     */
    private boolean bannerVisible;
    private Banner[] banners;
    private Advt.AdvtParams interstitialParams;
    private Interstitial[] interstitials;
    private Interstitial[] rewardedVideos;
    /**
     * Main-looper handler plus one shared runnable that reloads an interstitial with the last
     * params. Keeping a single runnable instance lets removeCallbacks cancel a pending retry.
     */
    private Handler mLoadInterstitialHandler;
    private Runnable mLoadInterstitialAction;
    /**
     * Current position in each array; a value always lies in 0..length-1 because it is set only to
     * 0 or by nextAdvtIndex.
     */
    private final AtomicInteger bannerIndex;
    private final AtomicInteger interstitialIndex;
    private final AtomicInteger rewardedVideoIndex;
    private boolean bannerEnable;
    private boolean interstitialEnable;
    private boolean rewardedVideoEnabled;
    /**
     * Last size measured by updateBannerSize.
     */
    private final Point bannerSize;

    public AdvtManager() {
        this.mLoadInterstitialHandler = new Handler(Looper.getMainLooper());
        this.mLoadInterstitialAction = new Runnable() {
            public void run() {
                AdvtManager.this.loadInterstitial(AdvtManager.this.interstitialParams);
            }
        };
        this.bannerIndex = new AtomicInteger(0);
        this.interstitialIndex = new AtomicInteger(0);
        this.rewardedVideoIndex = new AtomicInteger(0);
        this.bannerEnable = true;
        this.interstitialEnable = true;
        this.rewardedVideoEnabled = true;
        this.bannerSize = new Point(0, 0);
    }

    public void load(Advt.AdvtParams advtParams) {
        // Rewarded videos are not loaded here; each of the two calls throws if its kind is enabled
        // but has no ads set.
        loadBanner(advtParams);
        loadInterstitial(advtParams);
    }

    public void loadBanner(Advt.AdvtParams advtParams) {
        if (this.bannerEnable) {
            if (hasBanners()) {
                this.bannerParams = advtParams;
                Banner banner = this.banners[this.bannerIndex.get()];
                // An inactive, non-default current banner is skipped only if some entry is still
                // active or default. Example: [A inactive, B active] with index 0 moves to index
                // 1, and the recursive call loads B. The recursion stops at the first entry that
                // is active (loaded) or default (left alone), and hasLoadableBanner guarantees one
                // exists.
                if (banner.isActive) {
                    banner.setAdvtListener(this);
                    // Registering this manager routes load results into onAdLoaded and
                    // onAdFailedToLoad below.
                    banner.load(advtParams);
                } else if (!banner.isDefault() && hasLoadableBanner()) {
                    this.bannerIndex.set(nextAdvtIndex(this.bannerIndex.get(), this.banners.length));
                    loadBanner(this.bannerParams);
                }
                return;
            }
            // Reached only while banners are enabled; when they are disabled the call does
            // nothing.
            throw new IllegalStateException("Have no banners, call #setBanners(Banners..) first");
        }
    }

    public void setAdvtListener(AdvtListener advtListener) {
        this.advtListener = advtListener;
    }

    private boolean hasLoadableBanner() {
        for (Banner b : this.banners) {
            // Active or default is the same test loadBanner's rotation stops on.
            if (b.isActive || b.isDefault()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLoadableInterstitial() {
        for (Interstitial it : this.interstitials) {
            if (it.isActive || it.isDefault()) {
                return true;
            }
        }
        return false;
    }

    public void onAdLoaded(Advt advt) {
        super.onAdLoaded(advt);
        // Only banners get extra handling on success; other ads are just forwarded.
        if (advt instanceof Banner) {
            onBannerLoaded((Banner) advt);
        }
        if (this.advtListener != null) {
            this.advtListener.onAdLoaded(advt);
        }
    }

    public void onAdFailedToLoad(Advt advt, AdvtError advtError) {
        super.onAdFailedToLoad(advt, advtError);
        if (advt instanceof Banner) {
            onBannerFailedToLoad((Banner) advt);
        } else if ((advt instanceof Interstitial) && !((Interstitial) advt).isRewardedVideo()) {
            onInterstitialFailedToLoad((Interstitial) advt);
        }
        if (this.advtListener != null) {
            this.advtListener.onAdFailedToLoad(advt, advtError);
        }
    }

    private void onBannerLoaded(Banner banner) {
        if (isBannerVisible()) {
            showBanner();
        }
    }

    private void onInterstitialLoaded(Interstitial interstitial) {
        super.onAdLoaded(interstitial);
    }

    private void onBannerFailedToLoad(Banner banner) {
        if (!banner.isDefault()) {
            // A non-default failure moves on and loads the next entry, wrapping around: with 3
            // banners, a failure at index 2 gives nextAdvtIndex(2, 3) = 0. A failing default
            // banner stays current.
            this.bannerIndex.set(nextAdvtIndex(this.bannerIndex.get(), this.banners.length));
            loadBanner(this.bannerParams);
        }
        // Reports the failed banner's current view size, which is 0x0 if it was never laid out.
        updateBannerSize(banner, this.bannerSizeListener);
    }

    private void onInterstitialFailedToLoad(Interstitial interstitial) {
        // Same rotation as for banners when a non-default entry fails.
        if (!interstitial.isDefault()) {
            this.interstitialIndex.set(nextAdvtIndex(this.interstitialIndex.get(), this.interstitials.length));
            loadInterstitial(this.interstitialParams);
            return;
        }
        // A default interstitial that fails is not skipped; the same entry is retried after 15
        // seconds on the main looper.
        this.mLoadInterstitialHandler.postDelayed(this.mLoadInterstitialAction, 15000);
    }

    public void onAdOpened(Advt advt) {
        super.onAdOpened(advt);
        if (this.advtListener != null) {
            this.advtListener.onAdOpened(advt);
        }
    }

    public void onAdFailedToShow(Advt advt, AdvtError advtError) {
        super.onAdFailedToShow(advt, advtError);
        if (this.advtListener != null) {
            this.advtListener.onAdFailedToShow(advt, advtError);
        }
    }

    public void onAdClosed(Advt advt) {
        super.onAdClosed(advt);
        if (advt instanceof Interstitial) {
            // Any Interstitial that closes, rewarded ones included, triggers a load of the current
            // interstitial entry with the last params.
            loadInterstitial(this.interstitialParams);
        }
        if (this.advtListener != null) {
            this.advtListener.onAdClosed(advt);
        }
    }

    private View getBannerView(Advt advt) {
        if (advt instanceof Banner) {
            return (View) ((Banner) advt).getView();
        }
        return null;
    }

    /**
     * Reports 0x0 when either dimension is not positive. Example: a 320x50 view is reported as
     * 320x50, and a 320x0 view as 0x0.
     */
    protected void updateBannerSize(final Banner banner, final Banner.OnSizeChangedListener onSizeChangedListener) {
        View bannerView = getBannerView(banner);
        if (bannerView != null) {
            int i = 0;
            int width = bannerView.getWidth();
            int height = bannerView.getHeight();
            if (width <= 0 || height <= 0) {
                width = 0;
            } else {
                i = height;
            }
            // The listener hears only while banners are visible, but the stored size is updated
            // either way.
            if (this.bannerVisible && onSizeChangedListener != null) {
                onSizeChangedListener.onSizeChanged(banner, width, i);
            }
            this.bannerSize.set(width, i);
        }
    }

    public void loadInterstitial(Advt.AdvtParams advtParams) {
        if (this.interstitialEnable) {
            if (hasInterstitials()) {
                this.interstitialParams = advtParams;
                // Rotation mirrors loadBanner: it skips inactive non-default entries while a
                // loadable one exists.
                Interstitial interstitial = this.interstitials[this.interstitialIndex.get()];
                if (interstitial.isActive) {
                    interstitial.setAdvtListener(this);
                    interstitial.load(advtParams);
                } else if (!interstitial.isDefault() && hasLoadableInterstitial()) {
                    this.interstitialIndex.set(nextAdvtIndex(this.interstitialIndex.get(), this.interstitials.length));
                    loadInterstitial(this.interstitialParams);
                }
                return;
            }
            throw new IllegalStateException("Have no interstitials, call #setBanners(Banners..) first");
        }
    }

    public void loadRewardedVideo() {
        if (this.rewardedVideoEnabled) {
            if (hasRewardedVideos()) {
                // Loads without params and without setting a listener, so the video's events go to
                // whatever listener it already has.
                this.rewardedVideos[this.rewardedVideoIndex.get()].load();
                return;
            }
            throw new IllegalStateException("Have no rewarded videos, call #setRewardedVideos(videos..) first");
        }
    }

    /**
     * One-shot pre-draw hook: it runs the task before the next draw, then removes itself.
     * Returning true lets that draw go ahead.
     */
    private void runPreDraw(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (runnable != null) {
                    runnable.run();
                }
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Wraps to the start: (0, 3) gives 1 and (2, 3) gives 0.
     */
    private int nextAdvtIndex(int i, int i2) {
        i += 1;
        return i >= i2 ? 0 : i;
    }

    /**
     * Only rewinds the indexes; it loads nothing.
     */
    public void reset() {
        this.bannerIndex.set(0);
        this.interstitialIndex.set(0);
        this.rewardedVideoIndex.set(0);
    }

    public void showBanner() {
        // Set before the enable check, so the intent is recorded even when banners are disabled,
        // and onBannerLoaded consults it later.
        this.bannerVisible = true;
        if (this.bannerEnable) {
            if (hasBanners()) {
                int i = this.bannerIndex.get();
                // Hides every other entry so that only the current banner is visible.
                for (int i2 = 0; i2 < this.banners.length; i2++) {
                    if (i != i2) {
                        this.banners[i2].hide();
                    }
                }
                final Banner banner = this.banners[i];
                if (banner != null) {
                    banner.show();
                    // Measuring is deferred to the next pre-draw because a view reports a 0 size
                    // until it has been laid out.
                    runPreDraw((View) banner.getView(), new Runnable() {
                        public void run() {
                            AdvtManager.this.updateBannerSize(banner, AdvtManager.this.bannerSizeListener);
                        }
                    });
                }
                return;
            }
            throw new IllegalStateException("Have no banners, call #setBanners(Banners..) first");
        }
    }

    public void hideBanner() {
        this.bannerVisible = false;
        Banner banner = null;
        if (this.banners != null) {
            int i = this.bannerIndex.get();
            Banner current = this.banners[i];
            Banner[] allBanners = this.banners;
            int length = allBanners.length;
            int i2 = 0;
            while (i2 < length) {
                allBanners[i2].hide();
                i2++;
                // After the loop, banner holds the current entry whenever at least one banner
                // exists; otherwise it stays null.
                banner = current;
            }
        }
        // The listener is told 0x0 whether or not banners were visible.
        if (this.bannerSizeListener != null) {
            this.bannerSizeListener.onSizeChanged(banner, 0, 0);
        }
    }

    public void showInterstitial(Activity activity) {
        if (this.interstitialEnable) {
            if (hasInterstitials()) {
                Interstitial interstitial = this.interstitials[this.interstitialIndex.get()];
                if (interstitial != null) {
                    // Shows the current entry without checking isLoaded here.
                    interstitial.show(activity);
                }
                return;
            }
            throw new IllegalStateException("Have no interstitials, call #setInterstitials(Banners..) first");
        }
    }

    public boolean isRewardedVideoLoaded() {
        // True only while rewarded videos are enabled and set, and the current one reports it is
        // loaded.
        if (this.rewardedVideoEnabled && hasRewardedVideos()) {
            Interstitial interstitial = this.rewardedVideos[this.rewardedVideoIndex.get()];
            if (interstitial != null && interstitial.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    public void showRewardedVideo(Activity activity) {
        if (this.rewardedVideoEnabled) {
            if (hasRewardedVideos()) {
                Interstitial interstitial = this.rewardedVideos[this.rewardedVideoIndex.get()];
                if (interstitial != null) {
                    interstitial.show(activity);
                }
                return;
            }
            throw new IllegalStateException("Have no rewarded videos, call #setRewardedVideos(videos..) first");
        }
    }

    @Deprecated
    public void resume() {
        // Covers banners and interstitials only; rewarded videos are not resumed, paused or
        // destroyed here.
        if (this.banners != null) {
            for (Banner banner : this.banners) {
                banner.resume();
            }
        }
        if (this.interstitials != null) {
            for (Interstitial interstitial : this.interstitials) {
                interstitial.resume();
            }
        }
    }

    public void resume(Activity activity) {
        if (this.banners != null) {
            for (Banner banner : this.banners) {
                banner.resume(activity);
            }
        }
        if (this.interstitials != null) {
            for (Interstitial interstitial : this.interstitials) {
                interstitial.resume(activity);
            }
        }
    }

    public void pause() {
        // Cancels a pending interstitial retry, so it cannot fire while the manager is paused.
        this.mLoadInterstitialHandler.removeCallbacks(this.mLoadInterstitialAction);
        if (this.banners != null) {
            for (Banner banner : this.banners) {
                banner.pause();
            }
        }
        if (this.interstitials != null) {
            for (Interstitial interstitial : this.interstitials) {
                interstitial.pause();
            }
        }
    }

    public void destroy() {
        this.mLoadInterstitialHandler.removeCallbacks(this.mLoadInterstitialAction);
        if (this.banners != null) {
            for (Banner banner : this.banners) {
                banner.destroy();
            }
        }
        if (this.interstitials != null) {
            for (Interstitial interstitial : this.interstitials) {
                interstitial.destroy();
            }
        }
    }

    public Banner<?>[] getBanners() {
        return this.banners;
    }

    public void setBanners(Banner... banners) {
        if (banners == null || banners.length == 0) {
            throw new IllegalArgumentException("Banners array can not be empty");
        }
        // Copies the array so later edits by the caller do not affect rotation. The index is reset
        // because the old one may exceed the new length.
        this.banners = (Banner[]) Arrays.copyOf(banners, banners.length);
        this.bannerIndex.set(0);
    }

    public boolean hasBanners() {
        return this.banners != null && this.banners.length > 0;
    }

    public Interstitial<?>[] getInterstitials() {
        return this.interstitials;
    }

    public void setInterstitials(Interstitial... interstitials) {
        if (interstitials == null || interstitials.length == 0) {
            throw new IllegalArgumentException("Interstitials array can not be empty");
        }
        this.interstitials = (Interstitial[]) Arrays.copyOf(interstitials, interstitials.length);
        this.interstitialIndex.set(0);
    }

    public boolean hasInterstitials() {
        return this.interstitials != null && this.interstitials.length > 0;
    }

    public void setRewardedVideos(Interstitial... rewardedVideos) {
        if (rewardedVideos.length == 0) {
            throw new IllegalArgumentException("RewardedVideos array can not be empty");
        }
        // Stored as given, without a copy, so later edits by the caller show through.
        this.rewardedVideos = rewardedVideos;
        this.rewardedVideoIndex.set(0);
    }

    public boolean hasRewardedVideos() {
        return this.rewardedVideos != null && this.rewardedVideos.length > 0;
    }

    public Banner.OnSizeChangedListener getBannerSizeListener() {
        return this.bannerSizeListener;
    }

    public void setBannerSizeListener(Banner.OnSizeChangedListener onSizeChangedListener) {
        this.bannerSizeListener = onSizeChangedListener;
    }

    /**
     * Switches all three kinds at once. While a kind is disabled, its load and show calls do
     * nothing instead of throwing.
     */
    public void setEnabled(boolean enabled) {
        this.bannerEnable = enabled;
        this.interstitialEnable = enabled;
        this.rewardedVideoEnabled = enabled;
    }

    public void setBannerEnabled(boolean bannerEnable) {
        this.bannerEnable = bannerEnable;
    }

    public void setInterstitialEnabled(boolean interstitialEnable) {
        this.interstitialEnable = interstitialEnable;
    }

    public void setRewardedVideoEnabled(boolean rewardedVideoEnabled) {
        this.rewardedVideoEnabled = rewardedVideoEnabled;
    }

    public boolean isBannerVisible() {
        return this.bannerVisible;
    }
}
