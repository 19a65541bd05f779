/*
 * An ad-supported activity that builds a banner, an interstitial and a rewarded video in setupAds
 * and puts them into one AdsManager. It relays rewarded-video outcomes to a RewardedListener
 * supplied by the caller. Calling setRewardedListener is what shows a rewarded video. Show
 * failures reach the listener through the AdvtListener, while the finished, aborted or error
 * status comes back in onActivityResult, which also reloads the ad type that just closed. UI work
 * such as progress, dialogs and reloads is posted to mainHandler, and openStoreLink chooses
 * between opening a link, launching an installed app or opening its store page.
 */
package com.dradario.realdrum;

import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dradario.android.advt.Advt;
import com.dradario.android.advt.AdvtError;
import com.dradario.android.advt.AdvtListener;
import com.dradario.android.advt.Banner;
import com.dradario.android.advt.fyber.FyberRewardedVideo;
import com.dradario.android.ui.LayoutUtils;
import com.dradario.android.ui.ScreenUtils;
import com.dradario.core.util.ScaleUtils;
import com.dradario.game.rewarded.RewardedListener;
import com.dradario.realdrum2free.R;
import com.dradario.utils.app.MessageHelper;

import io.presage.Presage;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class GoogleFreeActivity extends FreeActivity {

    private ProgressBar progressBar;

    /**
     * Posted from onActivityResult after a rewarded video returns, so that the next one is loaded.
     */
    protected Runnable rewardedVideoRunnable = new Runnable() {
        @Override
        public void run() {
            if (adsManager != null) {
                adsManager.loadRewardedVideo();
            }
        }
    };

    /**
     * Posted after an interstitial returns to request the next one, with the same null argument as
     * the first load at the end of setupAds.
     */
    protected Runnable interstitialRunnable = new Runnable() {
        @Override
        public void run() {
            if (adsManager != null) {
                adsManager.loadInterstitial(null);
            }
        }
    };

    /**
     * Bound to the main Looper, so anything posted here runs on the main thread whichever thread
     * calls showProgress, hideProgress, loadRewardedVideo or showMessage.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only by setRewardedListener and read by the ad listener and onActivityResult. While it
     * is null, rewarded outcomes are dropped.
     */
    RewardedListener rewardedListener;

    @Override
    protected final void setupAds() {
        String fyberSecurityToken = getString(R.string.fyber_security_token);
        String fyberId = getString(R.string.fyber_id);
        String admobId = getString(R.string.mopub_banner_id);
        String tabletAdmobId = getString(R.string.mopub_leaderboard_id);
        String interstitialId = getString(R.string.mopub_interstitial_id);
        String tabletInterstitialId = getString(R.string.mopub_interstitial_tablet_id);
        com.dradario.banner.BannerAdvt banner = new com.dradario.banner.BannerAdvt(this);
        // deviceInfo.isTablet chooses between the phone and the tablet ad unit id; the
        // interstitial below makes the same choice.
        banner.setPublisherId(!deviceInfo.isTablet() ? admobId : tabletAdmobId);
        banner.setDefault(true);

        Presage.getInstance().setContext(this.getBaseContext());
        Presage.getInstance().start();

        com.dradario.interstitial.InterstitialAdvt interstitial = new com.dradario.interstitial.InterstitialAdvt(this);
        interstitial.setDefault(true);
        interstitial.setPublisherId(deviceInfo.isTablet() ? tabletInterstitialId : interstitialId);

        FyberRewardedVideo rewardedVideo = new FyberRewardedVideo(this, fyberSecurityToken);
        rewardedVideo.setPublisherId(fyberId);
        // Maps show failures to the listener: NO_FILL goes to onNoFill, NETWORK_ERROR to
        // onNetworkError, and every other error to onError. The super call runs before each
        // mapping.
        rewardedVideo.setAdvtListener(new AdvtListener() {
            @Override
            public void onAdFailedToShow(Advt advt, AdvtError advtError) {
                super.onAdFailedToShow(advt, advtError);
                if (rewardedListener != null) {
                    if (advtError == AdvtError.NO_FILL) {
                        rewardedListener.onNoFill();
                    } else if (advtError == AdvtError.NETWORK_ERROR) {
                        rewardedListener.onNetworkError();
                    } else {
                        rewardedListener.onError();
                    }
                }
            }

            @Override
            public void onAdOpened(Advt advt) {
                super.onAdOpened(advt);
                if (rewardedListener != null) {
                    rewardedListener.onOpened();
                }
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Only the banner view is added to rootLayout, centred at the top with wrap-content size.
        rootLayout.addView(banner.getView(), adLayoutParams);

        adsManager = new AdsManager();
        adsManager.setBanners(banner);
        adsManager.setInterstitials(interstitial);
        adsManager.setRewardedVideos(rewardedVideo);
        adsManager.setLoggable(false);

        // Every banner size change is forwarded to setBannerSize, and the width passes through
        // unchanged.
        adsManager.setBannerSizeListener(new Banner.OnSizeChangedListener() {
            @Override
            public <V extends View> void onSizeChanged(Banner<V> banner, int width, int height) {
                // without a reported height the banner height is scaled from the screen height
                setBannerSize(width, height <= 0 ? ScaleUtils.scale(88.0F, ScreenUtils.getScreenSize().y, 640.0F) : height);
            }
        });
        // The first interstitial is requested as soon as the manager is built. Later interstitial
        // loads come from interstitialRunnable.
        adsManager.loadInterstitial(null);
    }

    @Override
    protected final void openStoreLink(String link) {
        if(link.contains(getPackageName())) {
            MessageHelper.openUrl(this, link);
        } else {
            String DEFAULT_MARKET_LINK = storeConfig.getMarketUrl();
            //cut "market://details?id=" and "amzn://apps/android?"
            String packageName = link.replace("market://details?id=", "").replace("amzn://apps/android?", "");
            if(MessageHelper.isAppInstalled(this, packageName)) {
                Intent app = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(app);
            } else {
                String utmCode = "&referrer=utm_source%3Ddrum_moreapps";
                MessageHelper.openUrl(this, DEFAULT_MARKET_LINK + packageName + utmCode);
            }
        }
    }

    @Override
    public final void setRewardedListener(RewardedListener rewardedListener) {
        // The listener is stored before showRewardedVideo is called, so the show-failure callbacks
        // and the later activity result can reach it. Nothing is shown if adsManager is unset.
        this.rewardedListener = rewardedListener;
        if(adsManager != null) {
            adsManager.showRewardedVideo(this);
        }
    }

    @Override
    public final void showProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The progress bar is created on first use and reused after that.
                if(progressBar == null) {
                    progressBar = new MaterialProgressBar(GoogleFreeActivity.this);
                    progressBar.setIndeterminate(true);
                    progressBar.setBackgroundColor(0x00);
                    progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(0xFF000000, 0x00FFFFFF));
                }
                // The parent check stops repeated showProgress calls from adding the same view
                // twice, which Android rejects because a view can have only one parent.
                if(progressBar.getParent() == null) {
                    rootLayout.addView(progressBar, LayoutUtils.createParams());
                    rootLayout.invalidate();
                }
            }
        });
    }

    @Override
    public final void hideProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removing a bar that was never added, or was already removed, changes nothing, so
                // hideProgress can be called any number of times.
                if(progressBar != null) {
                    rootLayout.removeView(progressBar);
                    rootLayout.invalidate();
                }
            }
        });
    }

    @Override
    public final void showAdNotAvailable() {
        showMessage(R.string.ad_is_not_available);
    }

    @Override
    public final void showConnectionError() {
        showMessage(R.string.check_connection);
    }

    @Override
    public final void showBanner() {
        showBannerView();
    }

    @Override
    public final void hideBanner() {
        hideBannerView();
    }

    @Override
    public final boolean isRewardedVideoReady() {
        // Answered directly on the calling thread, unlike the posted load. It returns false while
        // adsManager is unset.
        return adsManager != null && adsManager.isRewardedVideoLoaded();
    }

    @Override
    public final void loadRewardedVideo() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(adsManager != null) {
                    adsManager.loadRewardedVideo();
                }
            }
        });
    }

    /**
     * Dialogs are built on the main thread through mainHandler, so showAdNotAvailable and
     * showConnectionError can be called from any thread. The OK button has no listener and only
     * dismisses the dialog.
     */
    private void showMessage(final int stringRes) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(GoogleFreeActivity.this)
                        .setMessage(stringRes)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled, so any other result code triggers neither the reload
        // nor the listener callbacks.
        if(resultCode == RESULT_OK) {
            // 667 returns from the rewarded video, 668 from the interstitial
            switch (requestCode) {
                case 667:
                    // The reload is queued even when no listener is set, so the next rewarded
                    // video is fetched either way.
                    mainHandler.post(rewardedVideoRunnable);
                    if(rewardedListener != null) {
                        // The status is read from the result intent now, while the listener is
                        // called later through postRunnable. A status matching none of the three
                        // cases calls nothing.
                        final String stringExtra = data.getStringExtra("ENGAGEMENT_STATUS");
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                switch (stringExtra) {
                                    case "CLOSE_FINISHED":
                                        rewardedListener.onCompleted();
                                        break;
                                    case "CLOSE_ABORTED":
                                        rewardedListener.onAborted();
                                        break;
                                    case "ERROR":
                                        rewardedListener.onError();
                                        break;
                                }
                            }
                        });
                    }
                    break;
                case 668:
                    mainHandler.post(interstitialRunnable);
                    break;
            }
        }
    }
}
