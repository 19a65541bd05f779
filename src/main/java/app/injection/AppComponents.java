package app.injection;

import android.content.Context;

import com.dradario.integration.data.api.PurchaseApiService;
import com.dradario.promo.newsubscription.PremiumPromoActivity;
import com.dradario.realdrum.DrumApplication;
import com.dradario.realdrum.features.dailyrewards.DailyRewardsFragment;
import com.dradario.realdrum.features.moreapps.DrumMoreAppsFragment;
import com.dradario.realdrum.root.RootActivity;

import ads.AdNetworkController;
import analytics3.PredictionManager;
import analytics4.PurchaseAnalytics;
import analytics5.IntentLauncher;
import app.ads.ApplicationInjector;
import app.analytics2.FirebaseAnalyticsTracker;
import app.attribution.ConversionDataHandler;
import app.audio2.MusicPlayer;
import app.billing4.Purchaser;
import app.billing5.PurchaseOnceTask;
import app.billing5.PurchaseOnceTaskFactory;
import app.billing5.PurchaseRepository;
import app.billing5.PurchaseSubscriptionTask;
import app.billing5.PurchaseSubscriptionTaskFactory;
import app.billing5.PurchaseSubscriptionUseCase;
import app.billing5.PurchaseSubscriptionUseCaseFactory;
import app.callbacks.MoreAppsInjector;
import app.consent.ConsentFlowChangeRelay;
import app.reward.DailyRewardAnalytics;
import app.reward.DailyRewardMapper;
import app.reward.DailyRewardsFragmentBinder;
import app.reward.DailyRewardsInteractor;
import app.reward.DailyRewardsPresenter;
import app.reward.RewardParamsLoader;
import app.di3.AdsFactory;
import app.di3.AnalyticsFactory;
import app.di3.AnalyticsProvider;
import app.di3.AnalyticsTrackerProvider;
import app.di3.ApplicationModuleFactory;
import app.di3.ApplicationProvider;
import app.di3.BillingFactory;
import app.di3.CallbackFactory;
import app.di3.CatalogFactory;
import app.di3.ClockFactory;
import app.di3.CompositeServiceFactory;
import app.di3.ConfigFactory;
import app.di3.ConfigProvider;
import app.di3.ConsentProvider;
import app.di3.ContextBoundProvider;
import app.di3.ContextFactory;
import app.di3.ControllerFactory;
import app.di3.DatabaseFactory;
import app.di3.DatabaseProvider;
import app.di3.DownloadProvider;
import app.di3.DrumModule;
import app.di3.EventTrackerProvider;
import app.di3.ExecutorFactory;
import app.di3.ExperimentProvider;
import app.di3.FeatureBundleProvider;
import app.di3.HandlerFactory;
import app.di3.ImageLoaderProvider;
import app.di3.LevelProvider;
import app.di3.ListenerFactory;
import app.di3.LoaderFactory;
import app.di3.LoggerFactory;
import app.di3.ManagerFactory;
import app.di3.MusicServiceProvider;
import app.di3.NetworkClientFactory;
import app.di3.PaywallProvider;
import app.di3.PaywallRouterProvider;
import app.di3.PreferencesFactory;
import app.di3.PreferencesProvider;
import app.di3.PresenterFactory;
import app.di3.PrefsFactory;
import app.di3.PurchaseApiProvider;
import app.di3.PurchaseModule;
import app.di3.ReminderProvider;
import app.di3.ReportFactory;
import app.di3.RepositoryFactory;
import app.di3.ResourceFactory;
import app.di3.ResourceProvider;
import app.di3.SceneFactory;
import app.di3.ServiceBindingFactory;
import app.di3.ServiceModule;
import app.di3.ServicesModule;
import app.di3.SessionProvider;
import app.di3.SettingsProvider;
import app.di3.SongListProvider;
import app.di3.SoundFactory;
import app.di3.StorageFactory;
import app.di3.StorageProvider;
import app.di3.ThemeProvider;
import app.di3.ViewFactory;
import app.di3.AppServicesProvider;
import app.di3.BillingProvider;
import app.di3.PlayerProvider;
import app.events.EventSender;
import app.feature.FeatureInjector;
import app.feature.FeatureProvider;
import app.menu.Screen2;
import app.onboarding.attribution.AttributionViewModel;
import app.onboarding.attribution.CancelStorage;
import app.onboarding3.OnboardingTypesRepository;
import app.onboarding3.PurchaseScreenIdManager;
import app.premium.PromoRepository;
import app.premium.PromoView;
import app.premium2.PremiumController;
import app.prefs3.PreferenceStore;
import app.promo2.PremiumPromoBinder;
import app.promo2.PromoTextFormatter;
import app.purchase2.EventService;
import app.purchase2.HighlightSongHolder;
import app.push.PushHandler;
import app.root.RootActivityInjector;
import app.privacy2.RootPresenter;
import app.session.events.EventListener;
import app.subscription.SubscriptionChecker;
import billing.BilledSubscription;
import cache.CacheRepository;
import consent.ConsentManager;
import di.MultisubscriptionCheck;
import di.ProviderFactory;
import session2.SessionManager;
import app.rewards.DailyRewardsPreferences;

/**
 * Entry point for the application-level graph. Call builder(), pass a DrumModule to module(), then
 * call build(). The AppComponentImpl constructor wires every provider in one pass.
 */
public final class AppComponents {
  public static ComponentBuilder builder() {
    return new ComponentBuilder();
  }

  public static final class ComponentBuilder {
    private DrumModule module;

    private ComponentBuilder() {
    }

    /**
     * Only the last module passed is kept, because a repeated call overwrites the field.
     */
    public ComponentBuilder module(DrumModule module) {
      this.module = pn.c_2.b(module);
      return this;
    }

    /**
     * Each call creates a separate AppComponentImpl with its own provider fields. Two builds share
     * the module object but nothing else.
     */
    public ComponentProvider build() {
      pn.c_2.a(module, DrumModule.class);
      return new AppComponentImpl(module);
    }
  }

  /**
   * Fragment components read these provider fields directly. Renaming or removing one here also
   * requires a change in FragmentComponentImpl.initialize.
   */
  private static final class AppComponentImpl implements ComponentProvider {
    private final AppComponentImpl self = this;

    private final DrumModule component;

    private to.a_2<integration.IntegrationPreferences> nbAdProvider;

    private to.a_2<analytics.Analytics> keyboardProvider;

    private to.a_2<songs.ZalraLinRepository> audioProvider;

    private to.a_2<DrumApplication> applicationProvider;

    private to.a_2<PurchaseApiService> billingProvider;

    private to.a_2<usage4.EventLogger> sessionProvider;

    private to.a_2<app.ads.ThemeSwitcher> storeProvider;

    private to.a_2<BilledSubscription> networkProvider;

    private to.a_2<screen.BackPressTracker> drumKitProvider;

    private to.a_2<Context> contextProvider;

    private to.a_2<screen.ScreenSettings> settingsProvider;

    private to.a_2<Screen2> analyticsProvider;

    private to.a_2<AdNetworkController> promoProvider;

    private to.a_2<db.AmplitudeAnalytics> dailyBonusProvider;

    private to.a_2<PurchaseScreenIdManager> userProvider;

    private to.a_2<PushHandler> adsProvider;

    private to.a_2<PreferenceStore> notificationProvider;

    private to.a_2<ConversionDataHandler> prefsProvider;

    private to.a_2<SessionManager> cacheProvider;

    private to.a_2<tracking.AnalyticsTracker> rewardsProvider;

    private to.a_2<tracking.Analyst> purchaseProvider;

    private to.a_2<EventSender> sync;

    private to.a_2<purchases.PurchaseAnalyst> sessionRepo;

    private to.a_2<FeatureProvider> playbackProvider;

    private to.a_2<PurchaseSubscriptionUseCase> tokenProvider;

    private to.a_2<SubscriptionChecker> keyboardHelper;

    private to.a_2<Purchaser> promoCache;

    private to.a_2<PurchaseRepository> subscriptionRepo;

    private to.a_2<store.BillingController> storeHelper;

    private to.a_2<FirebaseAnalyticsTracker> analyticsHelper;

    private to.a_2<EventService> syncHelper;

    private to.a_2<IntentLauncher> billingHelper;

    private to.a_2<MultisubscriptionCheck> accountProvider;

    private to.a_2<OnboardingTypesRepository> userProvider2;

    private to.a_2<AttributionViewModel> audioHelper;

    private to.a_2<CancelStorage> settingsHelper;

    private to.a_2<CacheRepository> cacheHelper;

    private to.a_2<HighlightSongHolder> drumKitHelper;

    private to.a_2<PredictionManager> adsHelper;

    private to.a_2<ConsentManager> sessionHelper;

    private to.a_2<PremiumController> dailyBonusHelper;

    private to.a_2<offer.PremiumStateSource> notificationHelper;

    private to.a_2<PurchaseAnalytics> networkHelper;

    private to.a_2<db.AnalyticsStorage> prefsHelper;

    /**
     * initialize runs inside the constructor, so every field is assigned before inject() or
     * builder() can be reached.
     */
    private AppComponentImpl(DrumModule component) {
      this.component = component;
      initialize(component);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DrumModule module) {
      this.nbAdProvider = pn.b_2.b(ClockFactory.create(module));
      this.keyboardProvider = pn.b_2.b(ConsentProvider.create(module));
      this.audioProvider = pn.b_2.b(ConfigFactory.create(module));
      // applicationProvider is assigned inside this argument list. BillingFactory, AdsFactory and
      // the fragment components reuse it later.
      this.billingProvider = pn.b_2.b(PurchaseApiProvider.create(module, this.applicationProvider = pn.b_2.b(ApplicationProvider.create(module))));
      this.sessionProvider = pn.b_2.b(ResourceFactory.create(module));
      this.storeProvider = pn.b_2.b(ThemeProvider.create(module));
      this.networkProvider = pn.b_2.b(SoundFactory.create(module));
      // This factory is stored as returned, without pn.b_2.b, as are adsProvider, tokenProvider
      // and accountProvider. Most other fields are wrapped.
      this.drumKitProvider = NetworkClientFactory.create(module);
      this.contextProvider = pn.b_2.b(ContextFactory.create(module));
      // Delegate is set further down, after the providers it depends on exist.
      this.settingsProvider = new pn.a_2<>();
      this.analyticsProvider = pn.b_2.b(ResourceProvider.create(module, this.settingsProvider));
      this.dailyBonusProvider = pn.b_2.b(StorageProvider.create(module, this.promoProvider = pn.b_2.b(ConfigProvider.create(module))));
      this.userProvider = pn.b_2.b(PreferencesProvider.create(module, this.dailyBonusProvider));
      this.adsProvider = ReminderProvider.create(module, this.promoProvider, this.userProvider);
      this.notificationProvider = pn.b_2.b(DatabaseProvider.create(module));
      this.prefsProvider = pn.b_2.b(SettingsProvider.create(module, this.nbAdProvider, this.adsProvider, this.notificationProvider));
      this.cacheProvider = pn.b_2.b(PreferencesFactory.create(module));
      this.rewardsProvider = pn.b_2.b(AnalyticsTrackerProvider.create(module));
      this.purchaseProvider = pn.b_2.b(SessionProvider.create(module, contextProvider, analyticsProvider, promoProvider, prefsProvider, userProvider, cacheProvider, rewardsProvider));
      this.sync = pn.b_2.b(AnalyticsProvider.create(module, this.purchaseProvider, this.dailyBonusProvider));
      this.sessionRepo = pn.b_2.b(EventTrackerProvider.create(module, this.purchaseProvider));
      // Delegate is set further down, after the providers it depends on exist.
      this.playbackProvider = new pn.a_2<>();
      this.tokenProvider = PurchaseSubscriptionUseCaseFactory.create(this.billingProvider);
      this.storeHelper = pn.b_2.b(ServiceBindingFactory.create(module, this.subscriptionRepo = pn.b_2.b(ReportFactory.create(module, this.promoCache = pn.b_2.b(PaywallProvider.create(module, this.nbAdProvider, this.sessionRepo, this.playbackProvider, this.tokenProvider, this.keyboardHelper = pn.b_2.b(LoggerFactory.create(module)))))), this.nbAdProvider));
      // settingsProvider and playbackProvider form a cycle, and neither can be built first.
      // LevelProvider needs sync, which reaches settingsProvider through purchaseProvider and
      // analyticsProvider. It also needs storeHelper, which reaches settingsProvider through
      // subscriptionRepo, promoCache and playbackProvider. The placeholders break this loop.
      pn.a_2.a(this.settingsProvider, pn.b_2.b(LevelProvider.create(module, this.networkProvider, this.drumKitProvider, this.sync, this.storeHelper)));
      // Both delegates must be set before initialize returns, because the constructor hands the
      // component out right after.
      pn.a_2.a(this.playbackProvider, pn.b_2.b(StorageFactory.create(module, this.settingsProvider)));
      this.analyticsHelper = pn.b_2.b(BillingFactory.create(module, this.applicationProvider));
      this.syncHelper = pn.b_2.b(DownloadProvider.create(module));
      this.billingHelper = pn.b_2.b(ViewFactory.create(module, this.contextProvider, this.purchaseProvider));
      // This is built from promoCache and nbAdProvider, the same inputs createAccountHelper uses.
      this.accountProvider = ProviderFactory.create(this.promoCache, this.nbAdProvider);
      this.userProvider2 = pn.b_2.b(FeatureBundleProvider.create(module, this.playbackProvider, this.notificationProvider, this.contextProvider, this.nbAdProvider, this.accountProvider));
      this.audioHelper = pn.b_2.b(PrefsFactory.create(module, this.contextProvider));
      this.settingsHelper = pn.b_2.b(CompositeServiceFactory.create(module, this.playbackProvider, this.adsProvider, this.userProvider2, this.userProvider, this.audioHelper));
      this.cacheHelper = pn.b_2.b(RepositoryFactory.create(module, this.purchaseProvider));
      this.drumKitHelper = pn.b_2.b(ExperimentProvider.create(module));
      this.adsHelper = pn.b_2.b(AdsFactory.create(module, this.applicationProvider));
      this.sessionHelper = pn.b_2.b(AnalyticsFactory.create(module));
      this.dailyBonusHelper = pn.b_2.b(PresenterFactory.create(module, this.nbAdProvider, this.accountProvider));
      this.notificationHelper = pn.b_2.b(HandlerFactory.create(module, this.nbAdProvider, this.accountProvider, this.playbackProvider));
      this.networkHelper = pn.b_2.b(ManagerFactory.create(module, this.sessionRepo, this.keyboardProvider));
      this.prefsHelper = pn.b_2.b(DatabaseFactory.create(module, this.nbAdProvider, this.keyboardProvider));
    }

    @Override
    public FragmentComponent.FragmentComponentBuilder builder() {
      return new FragmentComponentBuilderImpl(self);
    }

    @Override
    public void inject(DrumApplication target) {
      injectApplication(target);
    }

    /**
     * Each get() runs at injection time, in the listed order. settingsProvider and
     * playbackProvider are read here only after their delegates were set during construction.
     */
    private DrumApplication injectApplication(DrumApplication instance) {
      FeatureInjector.injectNbAd(instance, nbAdProvider.get());
      FeatureInjector.injectKeyboard(instance, keyboardProvider.get());
      FeatureInjector.injectAudio(instance, audioProvider.get());
      FeatureInjector.injectBilling(instance, billingProvider.get());
      ApplicationInjector.injectSessionProvider(instance, sessionProvider.get());
      ApplicationInjector.injectStore(instance, storeProvider.get());
      ApplicationInjector.injectPlayback(instance, playbackProvider.get());
      ApplicationInjector.injectPromoCache(instance, promoCache.get());
      ApplicationInjector.injectPurchase(instance, purchaseProvider.get());
      ApplicationInjector.injectAnalyticsHelper(instance, analyticsHelper.get());
      ApplicationInjector.injectAnalytics(instance, analyticsProvider.get());
      ApplicationInjector.injectSettings(instance, settingsProvider.get());
      ApplicationInjector.injectNetwork(instance, networkProvider.get());
      ApplicationInjector.injectSync(instance, syncHelper.get());
      ApplicationInjector.injectBillingHelper(instance, billingHelper.get());
      ApplicationInjector.injectNotification(instance, notificationProvider.get());
      // The push handler is built from the module through ReminderProvider.provideReminder, not
      // taken from adsProvider, although both use promoProvider and userProvider.
      ApplicationInjector.injectPushHandler(instance, createNetworkHelper());
      ApplicationInjector.injectDailyBonus(instance, dailyBonusProvider.get());
      ApplicationInjector.injectSettingsHelper(instance, settingsHelper.get());
      ApplicationInjector.injectUser2(instance, userProvider2.get());
      ApplicationInjector.injectUser(instance, userProvider.get());
      ApplicationInjector.injectCache(instance, cacheHelper.get());
      ApplicationInjector.injectDrumKit(instance, drumKitHelper.get());
      ApplicationInjector.injectCacheProvider(instance, cacheProvider.get());
      // createAccountHelper uses new, so every injectApplication call receives a fresh
      // MultisubscriptionCheck instead of a value from accountProvider.
      ApplicationInjector.injectAccount(instance, createAccountHelper());
      return instance;
    }

    private PushHandler createNetworkHelper() {
      return ReminderProvider.provideReminder(component, promoProvider.get(), userProvider.get());
    }

    private MultisubscriptionCheck createAccountHelper() {
      return new MultisubscriptionCheck(promoCache.get(), nbAdProvider.get());
    }
  }

  /**
   * Keeps the parent, so every FragmentComponent built here draws app-level providers from the
   * same AppComponentImpl.
   */
  private static final class FragmentComponentBuilderImpl implements FragmentComponent.FragmentComponentBuilder {
    private final AppComponentImpl appComponent;

    private FragmentComponentBuilderImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Every call creates a new ServiceModule, PurchaseModule and ServicesModule, so fragment-level
     * providers are never shared between two built components.
     */
    @Override
    public FragmentComponent build() {
      return new FragmentComponentImpl(appComponent, new ServiceModule(),
          new PurchaseModule(), new ServicesModule());
    }
  }

  /**
   * Holds providers local to one built FragmentComponent, layered over the fields of appComponent.
   */
  private static final class FragmentComponentImpl implements FragmentComponent {
    private final FragmentComponentImpl self = this;

    private final AppComponentImpl appComponent;

    private to.a_2<DailyRewardsPreferences> lfProvider;

    private to.a_2<DailyRewardMapper> kfProvider;

    private to.a_2<data.DataSource<qn.o_2<reward.DayReward>>> mfProvider;

    private to.a_2<data.DataSource<qn.o_2<kit.DrumsData>>> jgProvider;

    private to.a_2<data.DataSource<qn.o_2<instruments.ZalraLin>>> waProvider;

    private to.a_2<RewardParamsLoader> kfVProvider;

    private to.a_2<DailyRewardsInteractor> kfBProvider;

    private to.a_2<MusicPlayer> laProvider;

    private to.a_2<DailyRewardAnalytics> kfAProvider;

    private to.a_2<DailyRewardsPresenter> kfCProvider;

    private to.a_2<PurchaseOnceTask> tfAProvider;

    private to.a_2<PurchaseSubscriptionTask> tfCProvider;

    private to.a_2<RootPresenter> yfProvider;

    private to.a_2<ConsentFlowChangeRelay> jfProvider;

    private to.a_2<PromoRepository> cfAProvider;

    private to.a_2<PromoView> cfBProvider;

    private to.a_2<PromoTextFormatter> bfProvider;

    private to.a_2<EventListener> sharedPrefsProvider;

    private FragmentComponentImpl(AppComponentImpl appComponent, ServiceModule currencyModule,
        PurchaseModule magnetizerModule, ServicesModule preloaderModule) {
      this.appComponent = appComponent;
      initialize(currencyModule, magnetizerModule, preloaderModule);
    }

    /**
     * The order follows dependencies. lfProvider, jgProvider, mfProvider and waProvider must exist
     * before kfVProvider. kfVProvider must exist before kfBProvider. kfBProvider, kfProvider,
     * laProvider and kfAProvider must exist before kfCProvider. cfAProvider must exist before
     * cfBProvider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ServiceModule currencyModule,
        final PurchaseModule magnetizerModule, final ServicesModule preloaderModule) {
      // Parent fields are read through appComponent, not copied. All of them are already set
      // because the parent constructor has finished.
      this.lfProvider = pn.b_2.b(CatalogFactory.create(currencyModule, appComponent.applicationProvider, appComponent.sessionProvider));
      this.kfProvider = pn.b_2.b(ApplicationModuleFactory.create(currencyModule, appComponent.applicationProvider));
      this.mfProvider = pn.b_2.b(ListenerFactory.create(currencyModule));
      this.jgProvider = pn.b_2.b(CallbackFactory.create(currencyModule, appComponent.applicationProvider));
      this.waProvider = pn.b_2.b(PlayerProvider.create(currencyModule, appComponent.audioProvider));
      this.kfVProvider = pn.b_2.b(LoaderFactory.create(currencyModule, lfProvider, jgProvider, mfProvider, waProvider));
      this.kfBProvider = pn.b_2.b(ControllerFactory.create(currencyModule, lfProvider, appComponent.storeProvider, kfProvider, mfProvider, kfVProvider));
      this.laProvider = pn.b_2.b(ContextBoundProvider.create(currencyModule, appComponent.contextProvider));
      this.kfAProvider = pn.b_2.b(SceneFactory.create(currencyModule, appComponent.purchaseProvider));
      this.kfCProvider = pn.b_2.b(ExecutorFactory.create(currencyModule, kfBProvider, kfProvider, laProvider, kfAProvider));
      // Neither task factory is wrapped with pn.b_2.b. Both take the parent's promoCache and
      // nbAdProvider.
      this.tfAProvider = PurchaseOnceTaskFactory.create(appComponent.promoCache, appComponent.nbAdProvider);
      this.tfCProvider = PurchaseSubscriptionTaskFactory.create(appComponent.promoCache, appComponent.nbAdProvider);
      // Takes the parent's settingsProvider and playbackProvider, the two placeholders whose
      // delegates were filled during the parent's initialize.
      this.yfProvider = pn.b_2.b(MusicServiceProvider.create(preloaderModule, appComponent.settingsProvider, appComponent.billingHelper, tfAProvider, tfCProvider, appComponent.adsHelper, appComponent.playbackProvider));
      this.jfProvider = pn.b_2.b(BillingProvider.create(preloaderModule, appComponent.sessionHelper));
      this.cfAProvider = pn.b_2.b(PaywallRouterProvider.create(magnetizerModule, appComponent.promoCache, appComponent.playbackProvider, appComponent.nbAdProvider));
      this.cfBProvider = pn.b_2.b(SongListProvider.create(magnetizerModule, this.cfAProvider, appComponent.networkHelper, appComponent.userProvider));
      this.bfProvider = pn.b_2.b(ImageLoaderProvider.create(magnetizerModule, appComponent.contextProvider));
      this.sharedPrefsProvider = pn.b_2.b(AppServicesProvider.create(preloaderModule, appComponent.applicationProvider, appComponent.cacheHelper, appComponent.prefsHelper, appComponent.cacheProvider));
    }

    @Override
    public void injectDailyRewardsFragment(DailyRewardsFragment dailyRewardsFragment) {
      injectDailyRewards(dailyRewardsFragment);
    }

    @Override
    public void injectPromoActivity(PremiumPromoActivity premiumPromoActivity) {
      injectPromo(premiumPromoActivity);
    }

    @Override
    public void injectRootActivity(RootActivity target) {
      injectRoot(target);
    }

    @Override
    public void injectMoreApps(DrumMoreAppsFragment target) {
      injectMoreApps2(target);
    }

    @Override
    public EventListener getSharedPrefs() {
      return sharedPrefsProvider.get();
    }

    /**
     * Values come from both this component's and the parent's providers, fetched when injection
     * runs.
     */
    private RootActivity injectRoot(RootActivity instance) {
      RootActivityInjector.setRootPresenter(instance, yfProvider.get());
      RootActivityInjector.setDailyRewardsParams(instance, kfVProvider.get());
      RootActivityInjector.setConsentFlowChangeRelay(instance, jfProvider.get());
      RootActivityInjector.setConsentManager(instance, appComponent.sessionHelper.get());
      RootActivityInjector.setHighlightSongHolder(instance, appComponent.drumKitHelper.get());
      RootActivityInjector.setOnboardingTypesRepository(instance, appComponent.userProvider2.get());
      RootActivityInjector.setPremiumController(instance, appComponent.dailyBonusHelper.get());
      RootActivityInjector.setPremiumStateSource(instance, appComponent.notificationHelper.get());
      RootActivityInjector.setIntegrationPreferences(instance, appComponent.nbAdProvider.get());
      RootActivityInjector.setAnalyticsTracker(instance, appComponent.rewardsProvider.get());
      return instance;
    }

    /**
     * The navigator is the parent's purchaseProvider, while the presenter is local to this
     * component.
     */
    private DailyRewardsFragment injectDailyRewards(DailyRewardsFragment instance) {
      DailyRewardsFragmentBinder.setPresenter(instance, kfCProvider.get());
      DailyRewardsFragmentBinder.setNavigator(instance, appComponent.purchaseProvider.get());
      return instance;
    }

    private DrumMoreAppsFragment injectMoreApps2(DrumMoreAppsFragment instance) {
      MoreAppsInjector.injectListener(instance, appComponent.playbackProvider.get());
      return instance;
    }

    private PremiumPromoActivity injectPromo(PremiumPromoActivity instance) {
      PremiumPromoBinder.setPromoProduct(instance, cfBProvider.get());
      PremiumPromoBinder.setPromoConfig(instance, bfProvider.get());
      PremiumPromoBinder.setPromoAd(instance, appComponent.promoCache.get());
      return instance;
    }
  }
}
