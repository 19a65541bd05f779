/*
 * Connects an activity to a ValidatedAdvtController. Construction builds the controller and then
 * starts AdLoader. When the loader reports its enabled ads, configureAds fetches the remote ad
 * config (or a default built from resources), configures the controller, optionally preloads
 * splash ads and emits on isInitedSubject. Mediator methods push lambdas to performActionSubject,
 * and these run on the UI thread against the weakly held activity only after that emission. A
 * PublishRelay keeps no backlog, so actions pushed before then are lost.
 */
package app.ads

import adloader.AdLoader
import adlogging.AdEventLogger
import ads.config.AdConfig
import ads.config.AdUnitConfig
import ads.config.ImpressionLimitedConfig
import ads.events.EventLogger
import ads2.AdListener
import ads2.AdType
import ads2.BannerAd
import ads2.BaseAd
import android.app.Activity
import android.app.Application
import android.view.View
import app.analytics2.FirebaseAnalyticsTracker
import app.applovin.AppLovinInitializer
import app.component2.ActivityCallbacks
import app.component2.ComponentListener
import app.rx.PromoManager
import com.applovin.mediation.ads.MaxAdView
import com.dradario.advt.promo.feature.AdConfigFeature
import com.dradario.advt.promo.feature.mapper.AdConfigMapper
import com.dradario.integration.features.advertisment.BannerContainer
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum2free.R
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference
import mediator.AdsMediatorContract
import session2.SessionManager
import sessionlogging.SessionEventLogger

class AdsFeature constructor(
    activity: Activity,
    userSessionManager: SessionManager,
    private val remoteConfig: PromoManager
) : ComponentListener(),
    AdsMediatorContract {

    override val bannerContainer = BannerContainer(activity)

    /**
     * Held weakly so queued actions do not keep the activity alive; runOnActivity drops an action
     * once the activity is collected.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    private val disposables = CompositeDisposable()

    /**
     * Its first value opens the forwarding pipeline built in the init block; flatMap ignores the
     * value, so false would open it too.
     */
    private val isInitedSubject: Relay<Boolean> = BehaviorRelay.create()
    private val performActionSubject: Relay<(Activity) -> Unit> = PublishRelay.create()

    private val adProvider: EventLogger
    private val adEventLogger: FirebaseAnalyticsTracker
    val adsManager: ValidatedAdvtController

    /**
     * Gate read by the mediator methods and by configureAds; setAdsEnabled keeps it in step with
     * the controller.
     */
    private var enabled = true

    init {
        val application = activity.application as DrumApplication
        adProvider = AdEventLogger(application.analyst)
        adEventLogger = application.firebaseAnalyst
        // Must follow the adProvider assignment, because createAdsManager reads adProvider as the
        // controller's logger and would otherwise see it unassigned.
        adsManager = createAdsManager(
            activity = activity,
            visibilityChecker = AdsVisibilityChecker(application.integrationPreferences),
            sessionManager = SessionEventLogger(userSessionManager),
            remoteConfig = remoteConfig
        )
        // Runs after adsManager exists, since the loader callback configures it.
        initAdsSdk(activity, application)

        // Actions are only forwarded to the activity once the ads have been configured
        disposables += isInitedSubject
            .flatMap { performActionSubject }
            .subscribeBy(
                onNext = { action ->
                    runOnActivity(activityRef, action)
                }
            )
    }

    private fun initAdsSdk(activity: Activity, application: Application) {
        AdLoader.load(
            context = activity,
            adProvider = adProvider,
            eventLogger = adEventLogger,
            ignoreRulesFor = emptyList(),
            listener = AppLovinInitializer.AdsInitListener { enabledAds ->
                configureAds(activity, enabledAds)
            })
    }

    private fun configureAds(activity: Activity, ads: List<BaseAd>) {
        // buildAdConfig turns failures into the default config, so this Single has no error path
        // to handle.
        disposables += activity.buildAdConfig()
            .subscribeBy(onSuccess = {
                adsManager.setAds(*ads.toTypedArray())
                adsManager.setEnabled(enabled)
                adsManager.setAutoLoad(false)
                adsManager.configure(it)
                if (enabled) {
                    adsManager.loadAd(AdType.BANNER, "splash", null)
                    adsManager.loadAd(AdType.INTERSTITIAL, "splash", null)
                    adsManager.loadAd(AdType.REWARDED_VIDEO, "splash", null)
                }

                isInitedSubject.accept(true)
            })
    }

    private fun Activity.buildAdConfig(): Single<AdConfig> {
        // Fallback used when the remote feature cannot be read or mapped; its last unit is
        // disabled.
        val default = AdConfig(
            getString(R.string.app_lovin_max_banner_id),
            AdUnitConfig(
                getString(R.string.app_lovin_max_banner_id),
                enabled = true
            ),
            ImpressionLimitedConfig(
                getString(R.string.app_lovin_max_interstitial_id),
                enabled = true,
                impressionsLimit = -1
            ),
            AdUnitConfig(
                getString(R.string.app_lovin_max_rewarded_id),
                enabled = true
            ),
            AdUnitConfig("", enabled = false)
        )
        val configMapping: (AdConfigFeature) -> AdConfig = { configFeature ->
            AdConfigMapper().transform(configFeature)
        }
        // firstOrError takes only the first emitted feature; an empty stream, a stream error or a
        // mapper exception all fall through to the default.
        return remoteConfig.promoController2.getFeature(AdConfigFeature().key, AdConfigFeature::class.java)
            .firstOrError()
            .map(configMapping)
            .onErrorReturn { default }
    }

    override fun loadAd(loadingSource: String) {
        if (!enabled) return

        performActionSubject.accept {
            adsManager.loadBanner(loadingSource)
        }
    }

    /**
     * While disabled, a show request becomes a hide, so a banner shown earlier is removed.
     */
    override fun showBanner(impressionSource: String) {
        if (!enabled) {
            hideBanner()
            return
        }
        performActionSubject.accept { activity: Activity ->
            adsManager.showBanner(activity, impressionSource)
            bannerContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Shows an ad of the given type and, whatever the type, also makes the banner container
     * visible.
     */
    override fun trackEvent(type: AdType, impressionSource: String) {
        if (!enabled) {
            hideBanner()
            return
        }

        performActionSubject.accept { activity: Activity ->
            adsManager.showAd(type, activity, impressionSource)
            bannerContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Not gated by enabled, so it still works after ads are turned off.
     */
    override fun hideBanner() {
        performActionSubject.accept {
            adsManager.hideAds()
            bannerContainer.stopAdRefresh()
            bannerContainer.visibility = View.GONE
        }
    }

    /**
     * Disposing ends the forwarding pipeline, so actions pushed afterwards never run.
     */
    override fun onDestroy() {
        disposables.dispose()
        adsManager.destroy()
    }

    private fun runOnActivity(
        reference: WeakReference<Activity>,
        function: (Activity) -> Unit
    ) {
        // runOnUiThread runs the action at once when already on the UI thread, otherwise posts it.
        reference.get()?.let { activity ->
            activity.runOnUiThread {
                function(activity)
            }
        }
    }

    private fun createAdsManager(
        activity: Activity,
        visibilityChecker: AdsVisibilityChecker,
        sessionManager: SessionEventLogger,
        remoteConfig: PromoManager
    ) =
        ValidatedAdvtController(
            context = activity,
            advtValidator = visibilityChecker,
            advtLogger = adProvider,
            sessionProviderWrapper = sessionManager,
            remoteConfig = remoteConfig
        ).apply {
            // Only banner ads whose view is a MaxAdView are placed in the container; other loads
            // are ignored here.
            addListener(object : AdListener() {
                override fun onLoaded(ad: BaseAd) {
                    if (ad is BannerAd<*>) {
                        (ad.getView() as? MaxAdView)?.let {
                            bannerContainer.addCenteredView(it)
                        }
                    }
                }

            })
        }

    /**
     * Updates the controller immediately and the field that configureAds reads, so a value set
     * before configuration still applies then. It does not hide a visible banner by itself.
     */
    fun setAdsEnabled(isEnabled: Boolean) {
        adsManager.setEnabled(isEnabled)
        enabled = isEnabled
    }

    override fun setPremium(isActive: Boolean) = setAdsEnabled(!isActive)

    override fun setPageListener(listener: BannerAd.SizeChangeListener?) {
        adsManager.setSizeChangeListener(listener)
    }

    override fun onComponentAttached(component: ActivityCallbacks) {
        // Throws ClassCastException if the component is not an Activity.
        adsManager.attachActivity(component as Activity)
    }
}
