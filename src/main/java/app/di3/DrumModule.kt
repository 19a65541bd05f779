/*
 * Dagger module that wires the app's analytics, billing, promo, onboarding and attribution
 * objects, mostly by binding interfaces to concrete classes built from the application and consent
 * manager passed in. Two pieces of state are shared across calls: the consent value read once at
 * construction and the single SessionManager registered in init. No method carries a scope
 * annotation, so Dagger calls each provider again for every injection. createAnalyst is the hub:
 * it stacks several analytics back ends into one Analyst, hooks notification and session tracking
 * onto it and starts the consent request. Dependency loops through PromoManager resolve only
 * because EventSender and BillingController take Lazy dependencies.
 */
package app.di3

import android.content.Context
import app.ads.AppPreferences
import app.ads.FeatureRepository
import app.ads.SessionStore
import app.analytics.SegmentEventTracker
import app.analytics.facebook.FacebookAnalyticsLogger
import app.analytics2.FirebaseAnalyticsTracker
import app.analytics4.wrapWith
import app.analytics5.CompositeAnalyst
import app.analytics6.AnalyticsForwarder
import app.analytics7.AnalyticsEventTracker
import app.attribution.AnalystParams
import app.attribution.AttributionDataSource
import app.attribution.ConversionDataHandler
import app.attribution.OnboardingAnalytics
import app.billing4.Purchaser
import app.billing5.InAppPresenter
import app.billing5.InAppPurchaser
import app.billing5.PurchaseSubscriptionUseCase
import app.events.EventSender
import app.feature.FeatureProvider
import app.gdpr.Environment2
import app.link.DeepLinkHandler
import app.menu.PromoAnalyst
import app.notifications.PushAnalytics
import app.onboarding.attribution.AttributionViewModel
import app.onboarding.attribution.HtmlViewProvider
import app.onboarding3.OnboardingTrialController
import app.onboarding3.OnboardingTypesRepository
import app.onboarding3.PurchaseScreenIdManager
import app.onboarding3.PurchaseScreenTracker
import app.premium2.PremiumStatusRepository
import app.premium2.PremiumStatusSource
import app.prefs3.PreferenceStore
import app.purchase2.EventService
import app.purchase2.HighlightSongHolder
import app.rewards.DailyRewardsPreferencesSource
import app.rx.AnalyticsEventSender
import app.rx.ConfigEventTracker
import app.rx.ConfigProvider
import app.rx.PromoManager
import app.rx.PurchaseController
import app.shortcut.ShortcutPublisher
import app.songs.DailyRewardsPrefs
import app.subscription.SubscriptionChecker
import app.promo9.CrossPromoSender
import advertising.AdvertisingIdProvider
import analytics.Analytics
import analytics.session.SessionAnalyst
import analytics2.AdEventFilter
import analytics2.AmplitudeAnalyst
import analytics2.AmplitudeAnalystDelegate
import analytics3.Logger
import analytics3.PredictionManager
import analytics4.PurchaseTrackerImpl
import analytics4.PurchaseAnalytics
import analytics5.IntentLauncher
import com.dradario.integration.data.api.PurchaseApiService
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum2free.R
import consent.ConsentManager
import lanvitec.CrossPromoListener
import dagger.Module
import dagger.Provides
import db.AmplitudeAnalytics
import db.CombinedPrefs
import db.Preferences as PrefsSource
import db.PurchaseScreenAnalyst
import di.MultisubscriptionCheck
import notifications.CrashlyticsErrorReporter
import offer.PremiumStateSource
import offer.PremiumStatusProvider
import app.purchase.BillingController
import session2.SessionManager
import app.session.migration.SessionNumberMigrationStrategy
import app.purchase3.PurchaseAnalyst
import app.purchase3.PurchaseAnalystImpl as PurchaseAnalystAdapter
import di.IntegrationPreferences
import notification.analytics.NotificationAnalytics
import notification.onboarding.OnboardingNotifier
import analytics.Analyst
import analyst.AnalystBuilder
import analyst.NotificationsLoggerWrapper
import app.push.PushHandler
import datasource.SongPackRepository
import app.logging.CommonEventLogger
import app.logging.EventLogger
import inhouse.InhouseAnalyst
import inhouse.InhouseAnalystParams
import dagger.Lazy

@Module
class DrumModule(
    private val application: DrumApplication,
    private val consentManager: ConsentManager
) {

    /**
     * Read once when the module is built. The same value goes to the Amplitude, Facebook,
     * composite and Firebase trackers, so nothing here reads consentManager.isReady again.
     */
    private val consentGiven = consentManager.isReady

    /**
     * Held in a field so that every SessionManager consumer shares one instance even though the
     * providers are unscoped. ReadLegacy is passed as the session-number migration strategy.
     */
    private val userSessionManager = SessionManager(
        application,
        sessionNumberMigrationStrategy = SessionNumberMigrationStrategy.ReadLegacy
    )

    init {
        // Registration runs in the constructor, so the manager is already registered before Dagger
        // can hand it to anyone.
        userSessionManager.register()
    }

    /**
     * Binds Purchaser to InAppPresenter. The crash reporter is created here rather than injected,
     * and the SubscriptionChecker from createMultisubscriptionManager is passed as the premium
     * check.
     */
    @Provides
    fun createPurchaser(
        preferences: IntegrationPreferences,
        analyst: PurchaseAnalyst,
        featureProvider: FeatureProvider,
        sendPurchaseInfoUseCase: PurchaseSubscriptionUseCase,
        multisubscriptionManager: SubscriptionChecker
    ): Purchaser = InAppPresenter(
        preferences = preferences,
        analyst = analyst,
        featureProvider = featureProvider,
        errorReporter = CrashlyticsErrorReporter(),
        activateSubscriptionUseCase = sendPurchaseInfoUseCase,
        isPremiumUseCase = multisubscriptionManager
    )

    /**
     * Unscoped, so each injection point gets its own wrapper. Only the one handed to createAnalyst
     * has PushAnalytics attached.
     */
    @Provides
    fun createNotificationsLogger() = NotificationsLoggerWrapper()

    /**
     * Analyst is taken as Lazy because building it needs PromoAnalyst, which needs PromoManager,
     * which needs this EventSender. Dagger resolves such a loop only when one edge is Lazy or a
     * Provider.
     */
    @Provides
    fun createAnalyticsSender(
        analyst: Lazy<Analyst>,
        amplitudeAnalytics: AmplitudeAnalytics
    ): EventSender {
        return AnalyticsEventSender(
            analyst,
            SegmentEventTracker(amplitudeAnalytics)
        )
    }

    @Provides
    fun createPromoManager(
        crossPromo: CrossPromoListener,
        stConfigProvider: ConfigProvider,
        analyticsSender: EventSender,
        billingController: BillingController
    ) = PromoManager(application, crossPromo, stConfigProvider, analyticsSender, billingController)

    @Provides
    fun createPromoEventAnalyst(remoteConfig: PromoManager): PromoAnalyst =
        ConfigEventTracker(remoteConfig.promoController2)

    /**
     * Unchecked cast: the Analyst bound by createAnalyst must also implement PurchaseAnalyst, or
     * injection fails with ClassCastException. createPurchaser and createPurchaseAnalytics both
     * get their PurchaseAnalyst through here.
     */
    @Provides
    fun asAnalyst(analyst: Analyst): PurchaseAnalyst {
        return analyst as PurchaseAnalyst
    }

    @Provides
    fun providePurchaseApi(app: DrumApplication): PurchaseApiService {
        return app.purchaseApiService
    }

    @Provides
    fun createPurchaseScreenIdManager(amplitudeAnalytics: AmplitudeAnalytics): PurchaseScreenIdManager =
        PurchaseScreenTracker(amplitudeAnalytics)

    @Provides
    fun createAppStateTracker(): EventService = ShortcutPublisher(application)

    @Provides
    fun createSessionTracker(): HighlightSongHolder = HighlightSongHolder()

    @Provides
    fun getAdsConfig(): SongPackRepository {
        return application.songsRepository
    }

    @Provides
    fun createRemoteConfig(): ConfigProvider {
        return ConfigProvider(application)
    }

    @Provides
    fun getUserSessionManager(): SessionManager = userSessionManager

    /**
     * The API key comes from string resources, and consentGiven is the value captured at
     * construction. A fresh AmplitudeAnalyst is built for each injection, including those in
     * createAnalyst, createAmplitudeAnalytics and createPushHandler.
     */
    @Provides
    fun createAmplitudeAnalyst(): AmplitudeAnalyst {
        return AmplitudeAnalyst(
            application,
            application.getString(R.string.amplitude_api_key),
            false,
            AdEventFilter(),
            consentGiven
        )
    }

    @Provides
    fun createAmplitudeAnalytics(amplitudeAnalyst: AmplitudeAnalyst): AmplitudeAnalytics {
        return AmplitudeAnalystDelegate(amplitudeAnalyst)
    }

    @Provides
    fun createAnalyst(
        context: Context,
        promoEventAnalyst: PromoAnalyst,
        amplitudeAnalyst: AmplitudeAnalyst,
        conversionListener: ConversionDataHandler,
        purchaseScreenIdManager: PurchaseScreenIdManager,
        userSessionManager: SessionManager,
        analystNotificationsLoggerWrapper: NotificationsLoggerWrapper
    ): Analyst {
        FacebookAnalyticsLogger(application, consentGiven)
        val analystParams = AnalystParams(
            id = application.getString(R.string.appsflyer_id),
            conversionListener = conversionListener
        )

        val inhouseAnalyticsParams = InhouseAnalystParams(
            application.getString(R.string.dradario_analytics_id),
            InhouseAnalyst.Settings.Endpoint.PRODUCTION
        )

        val compositeAnalyst = CompositeAnalyst(
            application,
            consentGiven,
            analystParams,
            inhouseAnalyticsParams
        )

        // Fans events out to the composite, promo and Amplitude analysts. It is disabled with
        // setAnalyticsEnabled(false) before anything else sees it, and every later object in this
        // method wraps or references this same base instance.
        val baseAnalyst: Analyst = AnalystBuilder()
            // CompositeAnalyst
            .add(compositeAnalyst)
            .add(promoEventAnalyst)
            .add(amplitudeAnalyst)
            .build()
            .apply { setAnalyticsEnabled(false) }

        // Notifications analytics
        val notificationsLogger =
            PushAnalytics(context, baseAnalyst).apply {
                // Links the injected wrapper to this PushAnalytics. The same notificationsLogger
                // is then handed to the OnboardingNotifier below.
                analystNotificationsLoggerWrapper.attach(this)
            }

        // The notifier is registered through a static call on NotificationAnalytics, so it is set
        // as a side effect of building the Analyst rather than by injection.
        NotificationAnalytics.setListener(OnboardingNotifier(
            context,
            baseAnalyst,
            notificationsLogger
        ))

        // SessionAnalyst
        val sessionWrapped = baseAnalyst.wrapWith {
            // Inside wrapWith the receiver is baseAnalyst. The userSessionManager here is the
            // injected parameter, which shadows the field; through getUserSessionManager it is the
            // same object.
            SessionAnalyst(this, userSessionManager.sessionHandler)
        }

        // PurchaseScreenAnalyst should be latest. (Wrapper of PurchaseAnalyst)
        val final = sessionWrapped.wrapWith {
            // Outermost layer, applied to the session-wrapped analyst through
            // PurchaseAnalystAdapter. This is the object returned and bound as Analyst.
            PurchaseScreenAnalyst(
                PurchaseAnalystAdapter(application, this),
                purchaseScreenIdManager
            )
        }

        // The forwarder gets baseAnalyst, not final, so it bypasses the session and
        // purchase-screen wrappers. Consent is requested every time this provider runs, with the
        // production environment and an advertising-id provider.
        consentManager.requestConsent(
            AnalyticsForwarder(baseAnalyst),
            Environment2.PROD,
            AdvertisingIdProvider(context)
        )
        return final
    }

    @Provides
    fun createPredictionManager(app: DrumApplication): PredictionManager {
        // The logger is set inside apply, so the manager is configured before any consumer
        // receives it.
        return PredictionManager(app).apply {
            setLogger(Logger.defaultLogger)
        }
    }

    @Provides
    fun createOnboardingTypesRepository(
        featureProvider: FeatureProvider,
        dataSource: PreferenceStore,
        context: Context,
        integrationPrefs: IntegrationPreferences,
        fetchIsPremiumUseCase: MultisubscriptionCheck
    ): OnboardingTypesRepository = OnboardingTrialController(
        featureProvider,
        dataSource,
        context,
        integrationPrefs,
        fetchIsPremiumUseCase
    )

    /**
     * There are two separate premium-state bindings. PremiumStateSource also consults
     * FeatureProvider, while PremiumStatusSource uses only the preferences and
     * MultisubscriptionCheck.
     */
    @Provides
    fun createPremiumStateSource(
        preferences: IntegrationPreferences,
        fetchIsPremiumUseCase: MultisubscriptionCheck,
        featureProvider: FeatureProvider
    ): PremiumStateSource =
        PremiumStatusProvider(preferences, fetchIsPremiumUseCase, featureProvider)

    @Provides
    fun createPurchaseAnalytics(
        analyst: PurchaseAnalyst,
        preferences: Analytics
    ): PurchaseAnalytics = PurchaseTrackerImpl(analyst, preferences)

    @Provides
    fun createPremiumStatusRepository(
        preferences: IntegrationPreferences,
        fetchIsPremiumUseCase: MultisubscriptionCheck
    ): PremiumStatusSource {
        return PremiumStatusRepository(preferences, fetchIsPremiumUseCase)
    }

    @Provides
    fun getConsentManager() = consentManager

    @Provides
    fun getContext(): Context = application

    @Provides
    fun getAnalyticsPrefs(): Analytics {
        return application.analytics
    }

    @Provides
    fun getApplication() = application

    /**
     * Despite the method name, this binds AppPreferences to a SessionStore on the application.
     * FeatureProvider comes from createRemoteFeatureProvider.
     */
    @Provides
    fun createFeatureProvider(): AppPreferences {
        return SessionStore(application)
    }

    @Provides
    fun createConversionDataHandler(
        integrationPrefs: IntegrationPreferences,
        attributionAnalytics: PushHandler,
        attributionDataSource: PreferenceStore,
    ): ConversionDataHandler {
        // Arguments are passed in a different order from the parameter list: the data source comes
        // second and the PushHandler third.
        return ConversionDataHandler(
            integrationPrefs,
            attributionDataSource,
            attributionAnalytics
        )
    }

    /**
     * Binds PushHandler to OnboardingAnalytics over Amplitude and the purchase-screen id manager.
     * Both createConversionDataHandler and createAttributionViewModel receive it.
     */
    @Provides
    fun createPushHandler(
        amplitudeAnalyst: AmplitudeAnalyst,
        purchaseScreenIdManager: PurchaseScreenIdManager
    ): PushHandler {
        return OnboardingAnalytics(
            amplitudeAnalyst,
            purchaseScreenIdManager
        )
    }

    /**
     * Unscoped, so the conversion handler and OnboardingTrialController each get their own
     * AttributionDataSource instance.
     */
    @Provides
    fun createAttributionDataSource(): PreferenceStore {
        return AttributionDataSource()
    }

    @Provides
    fun createAttributionViewModel(
        featureProvider: FeatureProvider,
        attributionAnalytics: PushHandler,
        onboardingTypesRepository: OnboardingTypesRepository,
        purchaseScreenIdManager: PurchaseScreenIdManager,
        htmlViewProvider: HtmlViewProvider
    ) = AttributionViewModel(
        featureProvider,
        attributionAnalytics,
        onboardingTypesRepository,
        purchaseScreenIdManager,
        htmlViewProvider
    )

    /**
     * PurchaseController receives the purchaser wrapped in Lazy instead of as a direct instance.
     */
    @Provides
    fun createBillingController(
        purchaser: Lazy<InAppPurchaser>,
        preferences: IntegrationPreferences
    ): BillingController = PurchaseController(purchaser, preferences)

    /**
     * CommonEventLogger receives the fully wrapped Analyst from createAnalyst, and ServicesModule
     * hands this logger to AnalyticsTracker.
     */
    @Provides
    fun createEventLogger(analyst: Analyst): EventLogger =
        CommonEventLogger(analyst)

    /**
     * The argument order flips: CombinedPrefs takes the analytics prefs first and the integration
     * prefs second.
     */
    @Provides
    fun createPrefsSource(
        integrationPrefs: IntegrationPreferences,
        analyticsPrefs: Analytics
    ): PrefsSource = CombinedPrefs(analyticsPrefs, integrationPrefs)

    @Provides
    fun createCrossPromo(): CrossPromoListener = CrossPromoSender(application)

    @Provides
    fun createNotifications(): DailyRewardsPreferencesSource = DailyRewardsPrefs(application)

    @Provides
    fun createDynamicLinkHandler(context: Context, analyst: Analyst): IntentLauncher =
        DeepLinkHandler(context, AnalyticsEventTracker(analyst))

    /**
     * FeatureProvider needs PromoManager, which needs BillingController, whose purchaser comes
     * from createPurchaser, which needs FeatureProvider again. The Lazy<InAppPurchaser> in
     * createBillingController breaks that loop, so the purchaser is built on first get().
     */
    @Provides
    fun createRemoteFeatureProvider(config: PromoManager): FeatureProvider =
        FeatureRepository(config)

    /**
     * Despite the method name, this provides a FirebaseAnalyticsTracker built with the consent
     * value captured at construction.
     */
    @Provides
    fun createAssetLoader(app: DrumApplication) = FirebaseAnalyticsTracker(app, consentGiven)

    /**
     * Unchecked cast of the InAppPresenter from createPurchaser. It must implement InAppPurchaser,
     * or injection throws ClassCastException.
     */
    @Provides
    fun asPurchaser(purchaser: Purchaser): InAppPurchaser {
        return purchaser as InAppPurchaser
    }

    @Provides
    fun createHtmlViewProvider(context: Context): HtmlViewProvider = HtmlViewProvider(context)

    @Provides
    fun getPreferences() = application.integrationPreferences

    @Provides
    fun createMultisubscriptionManager() = SubscriptionChecker(application)
}
