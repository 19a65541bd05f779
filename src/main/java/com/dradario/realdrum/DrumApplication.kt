/*
 * Application subclass that builds the dependency graph and starts the app-wide services. onCreate
 * first runs initConsent, which assigns consentManager before any component exists. In the main
 * process, it then builds appComponent with a DrumModule holding that consent manager and injects
 * the @Inject fields. Only after that does it run the init steps that read those fields. The
 * overridden properties expose the injected objects under the names the supertypes declare, so
 * reading them before injection, or in another process, throws.
 */
package com.dradario.realdrum

import android.annotation.SuppressLint
import app.ads.AppPreferences
import analytics.Analyst
import app.push.PushHandler
import app.billing4.Purchaser
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.dradario.integration.data.api.ContentUrl
import com.dradario.realdrum.features.dailyrewards.DailyRewardsHelper
import com.onesignal.OneSignal
import consent.ConsentManager
import consent.ConsentManagerImpl
import lanvitec.CrossPromoListener
import db.AmplitudeAnalytics
import app.di3.DrumModule
import app.session.events.EventListener
import app.fcmpush.PushHandlerProvider
import app.feature.FeatureProvider
import app.analytics2.FirebaseAnalyticsTracker
import app.injection.AppComponents
import app.injection.ComponentProvider
import javax.inject.Inject
import analytics5.IntentLauncher
import app.logging.EventLogger
import app.menu.PromoAnalyst
import notifications.AppStartupHook
import notifications.CrashlyticsErrorReporter
import notifications.NotificationScheduler
import app.onboarding3.OnboardingTypesRepository
import app.onboarding3.PurchaseScreenIdManager
import app.prefs3.PreferenceStore
import di.MultisubscriptionCheck
import process.ProcessCheck
import promo2.PromoManager
import app.purchase2.EventService
import app.purchase2.HighlightSongHolder
import push.CancelPushHandler
import app.rx.PromoManager as RemoteConfig
import app.rewards.DailyRewardsPreferencesSource
import session2.SessionManager
import app.storage.ErrorListener
import app.analytics3.AnalyticsSink
import app.onboarding.attribution.AttributionViewModel
import app.util.DebugLog

@SuppressLint("Registered")
open class DrumApplication : BaseApplication(), PushHandlerProvider {

    /**
     * Set by initAppComponent only in the main process; private set keeps other classes from
     * replacing it.
     */
    lateinit var appComponent: ComponentProvider
        private set

    // The backend URLs are settings (system properties "content.meta.url", "content.packs.url"); the given
    // addresses otherwise.
    private val contentUrl = ContentUrl(
        System.getProperty("content.meta.url") ?: "https://api.example/",
        System.getProperty("content.packs.url") ?: "https://cdn.example/"
    )

    /**
     * The error reporter is built on the first read of errorListener, not at startup.
     */
    private val lazyCore = lazy { CrashlyticsErrorReporter() }

    override val pushHandler: EventLogger
        get() = commonEventLogger
    override val analyst: Analyst
        get() = appAnalyst
    override val attributionPushHandler: PushHandler
        get() = attributionAnalytics
    override val attributionPrefs: PreferenceStore
        get() = attributionDataSource
    /**
     * Backed by commonEventHandler, which onCreate does not set; reading this before
     * setCommonEventHandler has been called throws.
     */
    override val eventHandler: EventListener
        get() = commonEventHandler

    override val consent: ConsentManager
        get() = consentManager

    override val contentUrls: ContentUrl
        get() = contentUrl

    override val crossPromoListener: CrossPromoListener
        get() = crossPromo

    override val errorListener: ErrorListener
        get() = lazyCore.value

    override val features: FeatureProvider
        get() = featureProvider

    override val promoManager: RemoteConfig
        get() = remoteConfig

    override val onboardingTypesSource: OnboardingTypesRepository
        get() = onboardingTypesRepository

    override val promoAnalytics: PromoAnalyst
        get() = promoAnalyst

    override val purchaseScreenIds: PurchaseScreenIdManager
        get() = purchaseScreenIdManager

    override val purchaserProvider: Purchaser
        get() = purchaser

    override val shortcuts: EventService
        get() = shortcutsRegistrar

    override val attributionViewModel: AttributionViewModel
        get() = trialInfoHolder

    override val songListCache: HighlightSongHolder
        get() = songListMemoryCache

    /**
     * Reaches through the injected remoteConfig, so it is valid only after injection.
     */
    val remoteConfigStore: PromoManager
        get() = remoteConfig.promoController2

    @Inject
    lateinit var userSessionManager: SessionManager

    /**
     * Not injected; it is assigned through setCommonEventHandler and tested with
     * hasCommonEventHandler.
     */
    private lateinit var commonEventHandler: EventListener

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var dailyRewardsPreferences: DailyRewardsPreferencesSource

    @Inject
    lateinit var featureProvider: FeatureProvider

    @Inject
    lateinit var purchaser: Purchaser

    @Inject
    lateinit var appAnalyst: Analyst

    @Inject
    lateinit var firebaseAnalyst: FirebaseAnalyticsTracker

    @Inject
    lateinit var promoAnalyst: PromoAnalyst

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var crossPromo: CrossPromoListener

    @Inject
    lateinit var songListMemoryCache: HighlightSongHolder

    @Inject
    lateinit var fetchIsPremiumUseCase: MultisubscriptionCheck

    @Inject
    lateinit var shortcutsRegistrar: EventService

    @Inject
    lateinit var consentManager: ConsentManager

    @Inject
    lateinit var dynamicLinkHandler: IntentLauncher

    @Inject
    lateinit var attributionDataSource: PreferenceStore

    @Inject
    lateinit var attributionAnalytics: PushHandler

    @Inject
    lateinit var rewardsRepository: AmplitudeAnalytics

    @Inject
    lateinit var trialInfoHolder: AttributionViewModel

    @Inject
    lateinit var onboardingTypesRepository: OnboardingTypesRepository

    @Inject
    lateinit var purchaseScreenIdManager: PurchaseScreenIdManager

    @Inject
    lateinit var commonEventLogger: EventLogger

    /**
     * Open so that subclasses can supply another consent manager; it runs in every process, before
     * the main-process check.
     */
    protected open fun initConsent() {
        consentManager = ConsentManagerImpl(this)
    }

    fun setCommonEventHandler(handler: EventListener) {
        commonEventHandler = handler
    }

    /**
     * Lets callers test the lateinit field without triggering the exception that uninitialized
     * access throws.
     */
    fun hasCommonEventHandler() = ::commonEventHandler.isInitialized

    override fun onCreate() {
        super.onCreate()
        // Must come before initAppComponent, because DrumModule is built with the consent
        // property, which reads consentManager.
        initConsent()
        if (ProcessCheck.isMainProcess(this)) {
            // Every later step reads injected fields, so injection has to come first.
            initAppComponent()
            NotificationScheduler.initChannel(this)
            initAnalytics()
            // Passes appAnalyst to consent.setData, so it relies on injection having run.
            registerAnalystListener()
            initOneSignal()
            initDailyRewards()
            initPurchaser()
            initSessionServices()
            initAppsFlyer()
        }
    }

    private fun registerAnalystListener() {
        consent.setData(appAnalyst)
    }

    @SuppressLint("CheckResult")
    private fun initPurchaser() {
        // Disables promoManager from the purchaser's onReady callback rather than immediately.
        purchaser.onReady {
            promoManager.setEnabled(false)
        }
    }

    private fun initAppsFlyer() {
        AppsFlyerAdRevenue.initialize(AppsFlyerAdRevenue.Builder(this).build())
    }

    private fun initAppComponent() {
        appComponent = AppComponents.builder()
            .module(DrumModule(this, consent))
            .build()
        // Fills this class's @Inject fields from the newly built graph.
        appComponent.inject(this)
    }

    private fun initOneSignal() {
        OneSignal.initWithContext(this)
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true)
    }

    // Forwards events from the push handler to the app analyst
    private fun initAnalytics() {
        // AppStartupHook receives this application and userPreferences; the sink object passes
        // each event name and params map unchanged to appAnalyst.logEvent.
        CancelPushHandler.setListeners(AppStartupHook(this, userPreferences), object : AnalyticsSink {
            override fun logEvent(name: String, params: Map<String, String>) {
                appAnalyst.logEvent(name, params)
            }
        })
    }

    private fun initSessionServices() {
        // Runs on every creation of the main process, so both session counters grow by one each
        // time and the subscription onboarding flag is reset to false.
        appPreferences.incrementSession()
        userPreferences.incrementIntegrationSessionCount()
        userPreferences.setSubsOnboardingShown(false)
    }

    private fun initDailyRewards() {
        // featureProvider = features hands over the injected featureProvider through its
        // overriding property.
        DailyRewardsHelper.fetchFeatureAndSchedule(
            context = this,
            prefs = dailyRewardsPreferences,
            featureProvider = features
        )
    }

    companion object {
        /**
         * Evaluates to "drumsGOOGLE_PLAYfalse".
         */
        val buildKey = "drums" + "google_play".toUpperCase() + "false"
        private val TAG = "Drum Application"

        /**
         * Runs when the class is loaded, before onCreate, so DebugLog is off for the whole
         * process.
         */
        init {
            DebugLog.enabled = false
        }
    }
}
