/*
 * Serves as an abstract base activity that wires promo, ad and billing objects taken from the
 * DrumApplication instance. On create it enters immersive mode, registers promo adapters,
 * subscribes to purchase updates and passes the launch intent to the deep link handler.
 * Subscriptions go into one CompositeDisposable, which is released in onDestroy. An idle timer
 * follows touches and lifecycle callbacks. Most interface overrides delegate to the AdsFeature
 * instance or the remote config objects.
 */
package com.dradario.realdrum

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import app.ads.AdsFeature
import app.billing4.Purchaser
import app.billing5.IGooglePurchaser
import app.config.PromoEvent
import app.config.PromoListener
import app.feature.FeatureProvider
import app.feature.VideoAdPlayer
import app.idle.IdleTimer
import app.promo.PromoActionHandler
import app.promo11.InAppPromoHandler
import app.promo11.UnlockSongListPromoHandler
import app.rx.PromoEntry
import app.rx.PromoManager
import app.storage.enterImmersiveMode
import ads2.AdType
import ads2.BannerAd
import ads3.RewardedVideoPresenter
import analytics.Analyst
import analytics5.IntentLauncher
import base.MvpView
import session2.SessionManager
import com.dradario.integration.features.advertisment.BannerContainer
import com.dradario.integration.features.base.mvp.MvpActivity
import di.MultisubscriptionCheck
import events.ConfigFlowController
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import app.logging.PrefixedLogger
import mediator.AdsMediatorContract

abstract class MainActivity : MvpActivity<MvpView>(), PromoListener, ConfigFlowController, AdsMediatorContract {
    /**
     * Read through app on each access, so it works only once the activity is attached to its
     * application.
     */
    private val appModule: PromoManager get() = app.remoteConfig

    /**
     * Built on first use from the session manager and promo manager. The rewarded video player and
     * the ad-related overrides all share this one instance and its adsManager.
     */
    protected val mainRouter: AdsFeature by lazy {
        AdsFeature(
                this,
                rewards,
                appModule
        )
    }

    protected val billingGateway: Purchaser by lazy { app.purchaser }

    val navigator: VideoAdPlayer by lazy { RewardedVideoPresenter(this, mainRouter.adsManager) }


    /**
     * Registers two adapters with the promo manager: first an interstitial entry backed by the
     * shared ads manager, then a custom entry whose handler dispatches to an in-app purchase
     * handler and an unlock song list handler.
     */
    private fun initRequests() {
        val advtController = mainRouter.adsManager
        appModule.addAdapter(
            PromoEntry.InterstitialPromoEntry(
                activity = this,
                manager = advtController,
                logger = PrefixedLogger()
            )
        )

        val promoHandler = PromoActionHandler().apply {
            registerHandler(InAppPromoHandler(this@MainActivity, app.inAppManager))
            registerHandler(UnlockSongListPromoHandler(this@MainActivity))
        }
        appModule.addAdapter(
            PromoEntry.CustomPromoEntry(
                interceptor = promoHandler
            )
        )
    }

    /**
     * Ties the purchaser to the activity lifecycle and keeps its named promos in step with the
     * promo manager. It then records the session start time and disables ads whenever the premium
     * check invoked per update yields true.
     */
    private fun initPurchase(purchaser: IGooglePurchaser) {
        addLifecycleCallbacks(purchaser)
        disposables.plusAssign(
            appModule.observeNamedPromos().subscribeBy { namedCollection ->
                purchaser.setNamedPromos(namedCollection)

            }
        )

        app.appPreferences.sessionTime = System.currentTimeMillis()

        // Every purchase update re-checks the premium state before toggling the ads
        disposables.plusAssign(
            purchaser
                .observePremium()
                .flatMapSingle { advertController() }
                .subscribe { premium ->
                    mainRouter.setAdsEnabled(!premium)
                    // Only the premium case touches the banner; a false result re-enables ads
                    // without showing the banner here.
                    if (premium) {
                        hideBanner()
                    }
                }
        )
    }

    override fun onEvent(event: PromoEvent) {
        app.remoteConfigStore.onEvent(event)
    }

    override fun onDaysSinceLastReset(daysSinceLastAppReset: Int) {
        app.remoteConfigStore.onDaysSinceLastReset(daysSinceLastAppReset)
    }

    override fun observeNamedPromos() = appModule.observeNamedPromos()

    override fun observeReady() = appModule.observeReady()

    private val lifecycleTracker: IdleTimer by lazy { IdleTimer(this) }

    /**
     * A finger going down restarts the idle timer, and the event is then passed on unchanged so
     * normal dispatch still happens.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            lifecycleTracker.start()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * initRequests and initPurchase run after super.onCreate so the application-backed lazy fields
     * can resolve, and the launch intent is handed to the deep link handler last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterImmersiveMode()

        initRequests()
        initPurchase(purchaser)

        handleIntent()
    }

    /**
     * Holds every subscription made in initPurchase. As a plain initializer, it exists before
     * onCreate adds to it.
     */
    protected val disposables = CompositeDisposable()
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * The idle timer is started in onResume and on touches, has resume called here on pause, and
     * is stopped in onStop.
     */
    override fun onPause() {
        super.onPause()
        lifecycleTracker.resume()
    }

    override fun onResume() {
        super.onResume()
        lifecycleTracker.start()
    }

    override fun onStop() {
        super.onStop()
        lifecycleTracker.stop()
    }

    private val deepLinks: IntentLauncher by lazy { app.dynamicLinkHandler }

    private fun handleIntent() {
        deepLinks.launchIntent(intent)
    }

    open val premiumObservable get() = appModule.observeReady()

    /**
     * Lazy because application is not set until the activity is attached; every app-backed field
     * resolves through this.
     */
    private val app: DrumApplication by lazy { application as DrumApplication }

    private val advertController: MultisubscriptionCheck by lazy { app.fetchIsPremiumUseCase }

    /**
     * The cast throws ClassCastException if the application's purchaser does not implement
     * IGooglePurchaser, and onCreate triggers it through initPurchase.
     */
    private val purchaser: IGooglePurchaser by lazy { billingGateway as IGooglePurchaser }

    private val rewards: SessionManager by lazy { app.userSessionManager }

    private val settings: Analyst by lazy { app.analyst }

    protected val tracker: FeatureProvider by lazy { app.featureProvider }

    override val bannerContainer: BannerContainer get() = mainRouter.bannerContainer

    override fun trackEvent(type: AdType, impressionSource: String) {
        mainRouter.trackEvent(type, impressionSource)
    }

    override fun setPageListener(listener: BannerAd.SizeChangeListener?) {
        mainRouter.setPageListener(listener)
    }

    /**
     * Forwards the flag to the promo manager's enabled state.
     */
    override fun setPremium(isActive: Boolean) {
        appModule.setEnabled(isActive)
    }

    override fun hideBanner() {
        mainRouter.hideBanner()
    }

    override fun loadAd(loadingSource: String) {
        mainRouter.loadAd(loadingSource)
    }

    override fun showBanner(impressionSource: String) {
        mainRouter.showBanner(impressionSource)
    }
}
