/*
 * Builds and holds an object graph in two levels. A caller sets a DrumModule on ComponentBuilder
 * and calls build, which creates AppComponentImpl. Its constructor assigns each provider field
 * once in initialize, and inject(DrumApplication) then reads each provider and hands the value to
 * static setter helpers. builder() on that component yields a FragmentComponentBuilderImpl whose
 * build creates a FragmentComponentImpl with three new modules, and its providers read the
 * parent's provider fields directly, so both levels share them. Two parent providers start as
 * DelegateFactory placeholders and are filled late in initialize, so providers that depend on each
 * other in a loop can still be passed to one another.
 */
package app.injection;

import android.content.Context;

import com.dradario.integration.data.api.PurchaseApiService;
import com.dradario.promo.newsubscription.PremiumPromoActivity;
import com.dradario.realdrum.DrumApplication;
import com.dradario.realdrum.features.dailyrewards.DailyRewardsFragment;
import com.dradario.realdrum.features.moreapps.DrumMoreAppsFragment;
import com.dradario.realdrum.root.RootActivity;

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
import app.billing5.CancelOnceTask;
import app.billing5.CancelOnceTaskFactory;
import app.billing5.PurchaseSubscriptionUseCase;
import app.billing5.PurchaseSubscriptionUseCaseFactory;
import app.callbacks.MoreAppsInjector;
import app.consent.ConsentStatus;
import app.reward.DailyRewardAnalytics;
import app.reward.DailyRewardMapper;
import app.reward.DailyRewardsFragmentBinder;
import app.reward.DailyRewardsInteractor;
import app.reward.DailyRewardsPresenter;
import app.reward.RewardParamsLoader;
import app.di3.AdsFactory;
import app.di3.AnalyticsFactory;
import app.di3.AnalyticsProvider;
import app.di3.SubscriptionStateProvider;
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
import app.feature.ApplicationMembersInjector;
import app.feature.FeatureProvider;
import app.menu.PromoAnalyst;
import app.onboarding.attribution.AttributionViewModel;
import app.onboarding3.OnboardingTypesRepository;
import app.onboarding3.PurchaseScreenIdManager;
import app.premium.PromoRepository;
import app.premium.PromoView;
import app.premium2.PremiumStatusSource;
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
import consent.ConsentManager;
import di.MultisubscriptionCheck;
import di.ProviderFactory;
import session2.SessionManager;
import app.rewards.DailyRewardsPreferences;
import analyst.NotificationsLoggerWrapper;
import app.di.internal.DoubleCheck;
import app.di.internal.Preconditions;
import dagger.internal.DelegateFactory;
import javax.inject.Provider;
import io.reactivex.Observable;

public final class AppComponents {
  /**
   * Returns a new, empty builder on each call, so separate callers never share builder state.
   */
  public static ComponentBuilder builder() {
    return new ComponentBuilder();
  }

  /**
   * Collects the single DrumModule the component needs; module must be called before build.
   */
  public static final class ComponentBuilder {
    private DrumModule module;

    private ComponentBuilder() {
    }

    /**
     * requireNonNull rejects a null module at this call rather than later in build; calling module
     * again replaces the earlier value.
     */
    public ComponentBuilder module(DrumModule module) {
      this.module = Preconditions.requireNonNull(module);
      return this;
    }

    /**
     * checkSet fails if module was never called. Each build creates a fresh AppComponentImpl with
     * its own providers, so two built components share no instances with each other.
     */
    public ComponentProvider build() {
      Preconditions.checkSet(module, DrumModule.class);
      return new AppComponentImpl(module);
    }
  }

  /**
   * Owns the application-level providers. They are package-visible to FragmentComponentImpl
   * through plain field access, and that class reads them after this constructor has finished
   * initialize.
   */
  private static final class AppComponentImpl implements ComponentProvider {
    /**
     * Passed to FragmentComponentBuilderImpl so each fragment component reads this instance's
     * provider fields.
     */
    private final AppComponentImpl self = this;

    /**
     * Kept after initialize because createNetworkHelper calls ReminderProvider.provideReminder on
     * it directly.
     */
    private final DrumModule component;

    private Provider<di.IntegrationPreferences> integrationPreferencesProvider;

    private Provider<analytics.Analytics> keyboardProvider;

    private Provider<datasource.SongPackRepository> audioProvider;

    private Provider<DrumApplication> applicationProvider;

    private Provider<PurchaseApiService> billingProvider;

    private Provider<app.rewards.DailyRewardsPreferencesSource> sessionProvider;

    private Provider<app.ads.AppPreferences> storeProvider;

    private Provider<lanvitec.CrossPromoListener> networkProvider;

    private Provider<app.rx.ConfigProvider> drumKitProvider;

    private Provider<Context> contextProvider;

    private Provider<app.rx.PromoManager> settingsProvider;

    private Provider<PromoAnalyst> analyticsProvider;

    private Provider<analytics2.AmplitudeAnalyst> promoProvider;

    private Provider<db.AmplitudeAnalytics> dailyBonusProvider;

    private Provider<PurchaseScreenIdManager> userProvider;

    private Provider<PushHandler> adsProvider;

    private Provider<PreferenceStore> notificationProvider;

    private Provider<ConversionDataHandler> prefsProvider;

    private Provider<SessionManager> cacheProvider;

    private Provider<NotificationsLoggerWrapper> rewardsProvider;

    private Provider<analytics.Analyst> purchaseProvider;

    private Provider<EventSender> sync;

    private Provider<app.purchase3.PurchaseAnalyst> sessionRepo;

    private Provider<FeatureProvider> playbackProvider;

    private Provider<PurchaseSubscriptionUseCase> tokenProvider;

    private Provider<SubscriptionChecker> keyboardHelper;

    private Provider<Purchaser> promoCache;

    private Provider<app.billing5.InAppPurchaser> subscriptionRepo;

    private Provider<app.purchase.BillingController> storeHelper;

    private Provider<FirebaseAnalyticsTracker> analyticsHelper;

    private Provider<EventService> syncHelper;

    private Provider<IntentLauncher> billingHelper;

    private Provider<MultisubscriptionCheck> accountProvider;

    private Provider<OnboardingTypesRepository> userProvider2;

    private Provider<app.onboarding.attribution.HtmlViewProvider> audioHelper;

    private Provider<AttributionViewModel> settingsHelper;

    private Provider<app.logging.EventLogger> cacheHelper;

    private Provider<HighlightSongHolder> drumKitHelper;

    private Provider<PredictionManager> adsHelper;

    private Provider<ConsentManager> sessionHelper;

    private Provider<PremiumStatusSource> dailyBonusHelper;

    private Provider<offer.PremiumStateSource> notificationHelper;

    private Provider<PurchaseAnalytics> networkHelper;

    private Provider<db.Preferences> prefsHelper;

    /**
     * Stores the module first, then wires every provider; no provider field is read before
     * initialize returns.
     */
    private AppComponentImpl(DrumModule component) {
      this.component = component;
      initialize(component);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DrumModule module) {
      // Each create call receives provider objects, not values, so no dependency is built here. A
      // field must be assigned before it is passed, because a field still unset at that moment
      // would be passed as null.
      this.integrationPreferencesProvider = DoubleCheck.provider(ClockFactory.create(module));
      this.keyboardProvider = DoubleCheck.provider(ConsentProvider.create(module));
      this.audioProvider = DoubleCheck.provider(ConfigFactory.create(module));
      // The assignment to applicationProvider sits inside the argument list, so it completes
      // before PurchaseApiProvider.create receives it. billingProvider and later analyticsHelper
      // and adsHelper then all use that same provider.
      this.billingProvider = DoubleCheck.provider(PurchaseApiProvider.create(module, this.applicationProvider = DoubleCheck.provider(ApplicationProvider.create(module))));
      this.sessionProvider = DoubleCheck.provider(ResourceFactory.create(module));
      this.storeProvider = DoubleCheck.provider(ThemeProvider.create(module));
      this.networkProvider = DoubleCheck.provider(SoundFactory.create(module));
      // This factory is stored as returned, without DoubleCheck.provider, as are adsProvider, tokenProvider
      // and accountProvider. Most other fields are wrapped.
      this.drumKitProvider = NetworkClientFactory.create(module);
      this.contextProvider = DoubleCheck.provider(ContextFactory.create(module));
      // Delegate is set further down, after the providers it depends on exist.
      this.settingsProvider = new DelegateFactory<>();
      // settingsProvider has no delegate yet at this point, so analyticsProvider, and anything
      // built on it such as purchaseProvider, must not have get called before the delegate is set
      // at the setDelegate line below.
      this.analyticsProvider = DoubleCheck.provider(ResourceProvider.create(module, this.settingsProvider));
      // promoProvider is assigned inside the argument, before StorageProvider.create runs. The
      // same provider also feeds adsProvider, purchaseProvider and createNetworkHelper.
      this.dailyBonusProvider = DoubleCheck.provider(StorageProvider.create(module, this.promoProvider = DoubleCheck.provider(ConfigProvider.create(module))));
      this.userProvider = DoubleCheck.provider(PreferencesProvider.create(module, this.dailyBonusProvider));
      // adsProvider is handed as-is to prefsProvider and settingsHelper. Injection of
      // DrumApplication does not use this field; it builds a PushHandler through
      // createNetworkHelper from the same two inputs.
      this.adsProvider = ReminderProvider.create(module, this.promoProvider, this.userProvider);
      this.notificationProvider = DoubleCheck.provider(DatabaseProvider.create(module));
      this.prefsProvider = DoubleCheck.provider(SettingsProvider.create(module, this.integrationPreferencesProvider, this.adsProvider, this.notificationProvider));
      this.cacheProvider = DoubleCheck.provider(PreferencesFactory.create(module));
      this.rewardsProvider = DoubleCheck.provider(SubscriptionStateProvider.create(module));
      // purchaseProvider takes seven providers in this fixed argument order. It is later reused by
      // sync, sessionRepo, billingHelper, cacheHelper and the fragment component's analytics and
      // navigator.
      this.purchaseProvider = DoubleCheck.provider(SessionProvider.create(module, contextProvider, analyticsProvider, promoProvider, prefsProvider, userProvider, cacheProvider, rewardsProvider));
      this.sync = DoubleCheck.provider(AnalyticsProvider.create(module, this.purchaseProvider, this.dailyBonusProvider));
      this.sessionRepo = DoubleCheck.provider(EventTrackerProvider.create(module, this.purchaseProvider));
      // Delegate is set further down, after the providers it depends on exist.
      this.playbackProvider = new DelegateFactory<>();
      // Depends only on billingProvider and not on the module.
      this.tokenProvider = PurchaseSubscriptionUseCaseFactory.create(this.billingProvider);
      // Java evaluates the nested assignments innermost first: keyboardHelper is set, then
      // PaywallProvider.create runs and promoCache is set, then ReportFactory.create runs and
      // subscriptionRepo is set, and only then ServiceBindingFactory.create builds storeHelper.
      // promoCache receives playbackProvider while it is still an empty DelegateFactory.
      this.storeHelper = DoubleCheck.provider(ServiceBindingFactory.create(module, this.subscriptionRepo = DoubleCheck.provider(ReportFactory.create(module, this.promoCache = DoubleCheck.provider(PaywallProvider.create(module, this.integrationPreferencesProvider, this.sessionRepo, this.playbackProvider, this.tokenProvider, this.keyboardHelper = DoubleCheck.provider(LoggerFactory.create(module)))))), this.integrationPreferencesProvider));
      // This closes a loop. settingsProvider is built from storeHelper, storeHelper from
      // subscriptionRepo, subscriptionRepo from promoCache, promoCache from playbackProvider, and
      // playbackProvider (next line) from settingsProvider. Both delegates must be set before any
      // get; a DelegateFactory without a delegate fails on get.
      DelegateFactory.setDelegate(this.settingsProvider, DoubleCheck.provider(LevelProvider.create(module, this.networkProvider, this.drumKitProvider, this.sync, this.storeHelper)));
      // The second delegate, set only after settingsProvider has one, so the loop is complete when
      // initialize returns.
      DelegateFactory.setDelegate(this.playbackProvider, DoubleCheck.provider(StorageFactory.create(module, this.settingsProvider)));
      this.analyticsHelper = DoubleCheck.provider(BillingFactory.create(module, this.applicationProvider));
      this.syncHelper = DoubleCheck.provider(DownloadProvider.create(module));
      this.billingHelper = DoubleCheck.provider(ViewFactory.create(module, this.contextProvider, this.purchaseProvider));
      // This is built from promoCache and integrationPreferencesProvider, the same inputs createAccountHelper uses.
      this.accountProvider = ProviderFactory.create(this.promoCache, this.integrationPreferencesProvider);
      // userProvider2 receives accountProvider and the delegated playbackProvider. settingsHelper
      // below in turn depends on userProvider2, so this line must stay above it.
      this.userProvider2 = DoubleCheck.provider(FeatureBundleProvider.create(module, this.playbackProvider, this.notificationProvider, this.contextProvider, this.integrationPreferencesProvider, this.accountProvider));
      this.audioHelper = DoubleCheck.provider(PrefsFactory.create(module, this.contextProvider));
      this.settingsHelper = DoubleCheck.provider(CompositeServiceFactory.create(module, this.playbackProvider, this.adsProvider, this.userProvider2, this.userProvider, this.audioHelper));
      this.cacheHelper = DoubleCheck.provider(RepositoryFactory.create(module, this.purchaseProvider));
      this.drumKitHelper = DoubleCheck.provider(ExperimentProvider.create(module));
      this.adsHelper = DoubleCheck.provider(AdsFactory.create(module, this.applicationProvider));
      this.sessionHelper = DoubleCheck.provider(AnalyticsFactory.create(module));
      // dailyBonusHelper and notificationHelper both take accountProvider, so they share the
      // MultisubscriptionCheck provider built above rather than createAccountHelper.
      this.dailyBonusHelper = DoubleCheck.provider(PresenterFactory.create(module, this.integrationPreferencesProvider, this.accountProvider));
      this.notificationHelper = DoubleCheck.provider(HandlerFactory.create(module, this.integrationPreferencesProvider, this.accountProvider, this.playbackProvider));
      // networkHelper uses sessionRepo and keyboardProvider; the fragment component's
      // promoViewProvider reads this field.
      this.networkHelper = DoubleCheck.provider(ManagerFactory.create(module, this.sessionRepo, this.keyboardProvider));
      this.prefsHelper = DoubleCheck.provider(DatabaseFactory.create(module, this.integrationPreferencesProvider, this.keyboardProvider));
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
     * Reads twenty-five values in this order and passes each to a setter helper. The get calls on
     * playbackProvider and settingsProvider are reached only after initialize has set both
     * delegates. The PushHandler and MultisubscriptionCheck come from the helper methods below
     * rather than from adsProvider and accountProvider.
     */
    private DrumApplication injectApplication(DrumApplication instance) {
      ApplicationMembersInjector.setPreferences(instance, integrationPreferencesProvider.get());
      ApplicationMembersInjector.setAnalytics(instance, keyboardProvider.get());
      ApplicationMembersInjector.setSongPackRepository(instance, audioProvider.get());
      ApplicationMembersInjector.setPurchaseApiService(instance, billingProvider.get());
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
      // createNetworkHelper runs on each call, so each injection gets a PushHandler built at that
      // moment.
      ApplicationInjector.injectPushHandler(instance, createNetworkHelper());
      ApplicationInjector.injectDailyBonus(instance, dailyBonusProvider.get());
      ApplicationInjector.injectSettingsHelper(instance, settingsHelper.get());
      ApplicationInjector.injectUser2(instance, userProvider2.get());
      ApplicationInjector.injectUser(instance, userProvider.get());
      ApplicationInjector.injectCache(instance, cacheHelper.get());
      ApplicationInjector.injectDrumKit(instance, drumKitHelper.get());
      ApplicationInjector.injectCacheProvider(instance, cacheProvider.get());
      // createAccountHelper constructs a new MultisubscriptionCheck on each call, unlike
      // accountProvider, which other providers share.
      ApplicationInjector.injectAccount(instance, createAccountHelper());
      return instance;
    }

    /**
     * Calls the module's provideReminder with the current values of promoProvider and
     * userProvider, the same two inputs ReminderProvider.create received for adsProvider.
     */
    private PushHandler createNetworkHelper() {
      return ReminderProvider.provideReminder(component, promoProvider.get(), userProvider.get());
    }

    /**
     * Built from the values of promoCache and integrationPreferencesProvider; promoCache.get
     * depends on playbackProvider, so this must run after initialize.
     */
    private MultisubscriptionCheck createAccountHelper() {
      return new MultisubscriptionCheck(promoCache.get(), integrationPreferencesProvider.get());
    }
  }

  /**
   * Holds only the parent component and creates fragment components from it.
   */
  private static final class FragmentComponentBuilderImpl implements FragmentComponent.FragmentComponentBuilder {
    private final AppComponentImpl appComponent;

    private FragmentComponentBuilderImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FragmentComponent build() {
      return new FragmentComponentImpl(appComponent, new ServiceModule(),
          new PurchaseModule(), new ServicesModule());
    }
  }

  /**
   * Holds providers for daily rewards, root, promo and more-apps screens. Those built from its own
   * modules live only in this instance; the rest are reads of appComponent fields.
   */
  private static final class FragmentComponentImpl implements FragmentComponent {
    private final FragmentComponentImpl self = this;

    private final AppComponentImpl appComponent;

    private Provider<DailyRewardsPreferences> dailyRewardsPreferencesProvider;

    private Provider<DailyRewardMapper> dailyRewardMapperProvider;

    /**
     * A provider whose get yields another Provider, whose own get yields the Observable; the same
     * shape holds for drumsDataProvider and songPackProvider.
     */
    private Provider<Provider<Observable<rewardmodel.DayReward>>> dayRewardProvider;

    private Provider<Provider<Observable<kit.DrumsData>>> drumsDataProvider;

    private Provider<Provider<Observable<instruments.SongPack>>> songPackProvider;

    private Provider<RewardParamsLoader> rewardParamsLoaderProvider;

    private Provider<DailyRewardsInteractor> dailyRewardsInteractorProvider;

    private Provider<MusicPlayer> musicPlayerProvider;

    private Provider<DailyRewardAnalytics> dailyRewardAnalyticsProvider;

    private Provider<DailyRewardsPresenter> dailyRewardsPresenterProvider;

    private Provider<PurchaseOnceTask> purchaseOnceTaskProvider;

    private Provider<CancelOnceTask> cancelOnceTaskProvider;

    private Provider<RootPresenter> rootPresenterProvider;

    private Provider<ConsentStatus> consentStatusProvider;

    private Provider<PromoRepository> promoRepositoryProvider;

    private Provider<PromoView> promoViewProvider;

    private Provider<PromoTextFormatter> promoTextFormatterProvider;

    private Provider<EventListener> sharedPrefsProvider;

    /**
     * The three modules are used only during initialize and are not stored.
     */
    private FragmentComponentImpl(AppComponentImpl appComponent, ServiceModule currencyModule,
        PurchaseModule magnetizerModule, ServicesModule preloaderModule) {
      this.appComponent = appComponent;
      initialize(currencyModule, magnetizerModule, preloaderModule);
    }

    /**
     * The order follows dependencies. dailyRewardsPreferencesProvider, drumsDataProvider,
     * dayRewardProvider and songPackProvider must exist before rewardParamsLoaderProvider.
     * rewardParamsLoaderProvider must exist before dailyRewardsInteractorProvider.
     * dailyRewardsInteractorProvider, dailyRewardMapperProvider, musicPlayerProvider and
     * dailyRewardAnalyticsProvider must exist before dailyRewardsPresenterProvider.
     * promoRepositoryProvider must exist before promoViewProvider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ServiceModule currencyModule,
        final PurchaseModule magnetizerModule, final ServicesModule preloaderModule) {
      // Reads appComponent.applicationProvider and sessionProvider directly; these are already set
      // because this object can only be created from a fully constructed AppComponentImpl.
      this.dailyRewardsPreferencesProvider = DoubleCheck.provider(CatalogFactory.create(currencyModule, appComponent.applicationProvider, appComponent.sessionProvider));
      this.dailyRewardMapperProvider = DoubleCheck.provider(ApplicationModuleFactory.create(currencyModule, appComponent.applicationProvider));
      this.dayRewardProvider = DoubleCheck.provider(ListenerFactory.create(currencyModule));
      this.drumsDataProvider = DoubleCheck.provider(CallbackFactory.create(currencyModule, appComponent.applicationProvider));
      // songPackProvider is built on the parent's audioProvider, which DrumApplication injection
      // also reads.
      this.songPackProvider = DoubleCheck.provider(PlayerProvider.create(currencyModule, appComponent.audioProvider));
      this.rewardParamsLoaderProvider = DoubleCheck.provider(LoaderFactory.create(currencyModule, dailyRewardsPreferencesProvider, drumsDataProvider, dayRewardProvider, songPackProvider));
      this.dailyRewardsInteractorProvider = DoubleCheck.provider(ControllerFactory.create(currencyModule, dailyRewardsPreferencesProvider, appComponent.storeProvider, dailyRewardMapperProvider, dayRewardProvider, rewardParamsLoaderProvider));
      this.musicPlayerProvider = DoubleCheck.provider(ContextBoundProvider.create(currencyModule, appComponent.contextProvider));
      this.dailyRewardAnalyticsProvider = DoubleCheck.provider(SceneFactory.create(currencyModule, appComponent.purchaseProvider));
      this.dailyRewardsPresenterProvider = DoubleCheck.provider(ExecutorFactory.create(currencyModule, dailyRewardsInteractorProvider, dailyRewardMapperProvider, musicPlayerProvider, dailyRewardAnalyticsProvider));
      // Neither task factory is wrapped with DoubleCheck.provider. Both take the parent's promoCache and
      // integrationPreferencesProvider.
      this.purchaseOnceTaskProvider = PurchaseOnceTaskFactory.create(appComponent.promoCache, appComponent.integrationPreferencesProvider);
      this.cancelOnceTaskProvider = CancelOnceTaskFactory.create(appComponent.promoCache, appComponent.integrationPreferencesProvider);
      // Mixes the two unwrapped task providers built here with parent providers, including the
      // delegated settingsProvider and playbackProvider, which are filled by the time a fragment
      // component exists.
      this.rootPresenterProvider = DoubleCheck.provider(MusicServiceProvider.create(preloaderModule, appComponent.settingsProvider, appComponent.billingHelper, purchaseOnceTaskProvider, cancelOnceTaskProvider, appComponent.adsHelper, appComponent.playbackProvider));
      this.consentStatusProvider = DoubleCheck.provider(BillingProvider.create(preloaderModule, appComponent.sessionHelper));
      // promoRepositoryProvider shares the parent's promoCache, the same source injectPromo hands
      // to PremiumPromoActivity as promo ad.
      this.promoRepositoryProvider = DoubleCheck.provider(PaywallRouterProvider.create(magnetizerModule, appComponent.promoCache, appComponent.playbackProvider, appComponent.integrationPreferencesProvider));
      // Besides the promo repository above, this takes the parent's networkHelper and
      // userProvider.
      this.promoViewProvider = DoubleCheck.provider(SongListProvider.create(magnetizerModule, this.promoRepositoryProvider, appComponent.networkHelper, appComponent.userProvider));
      this.promoTextFormatterProvider = DoubleCheck.provider(ImageLoaderProvider.create(magnetizerModule, appComponent.contextProvider));
      // Combines four parent providers; getSharedPrefs returns its value.
      this.sharedPrefsProvider = DoubleCheck.provider(AppServicesProvider.create(preloaderModule, appComponent.applicationProvider, appComponent.cacheHelper, appComponent.prefsHelper, appComponent.cacheProvider));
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
     * Sets ten values. The value of rewardParamsLoaderProvider is passed as the daily rewards
     * params, and the consent relay and consent manager come from consentStatusProvider and
     * appComponent.sessionHelper, a provider built on that same sessionHelper.
     */
    private RootActivity injectRoot(RootActivity instance) {
      RootActivityInjector.setRootPresenter(instance, rootPresenterProvider.get());
      RootActivityInjector.setDailyRewardsParams(instance, rewardParamsLoaderProvider.get());
      RootActivityInjector.setConsentFlowChangeRelay(instance, consentStatusProvider.get());
      RootActivityInjector.setConsentManager(instance, appComponent.sessionHelper.get());
      RootActivityInjector.setHighlightSongHolder(instance, appComponent.drumKitHelper.get());
      RootActivityInjector.setOnboardingTypesRepository(instance, appComponent.userProvider2.get());
      RootActivityInjector.setPremiumController(instance, appComponent.dailyBonusHelper.get());
      RootActivityInjector.setPremiumStateSource(instance, appComponent.notificationHelper.get());
      RootActivityInjector.setIntegrationPreferences(instance, appComponent.integrationPreferencesProvider.get());
      RootActivityInjector.setAnalyticsTracker(instance, appComponent.rewardsProvider.get());
      return instance;
    }

    /**
     * The navigator is the parent's analytics.Analyst value from purchaseProvider.
     */
    private DailyRewardsFragment injectDailyRewards(DailyRewardsFragment instance) {
      DailyRewardsFragmentBinder.setPresenter(instance, dailyRewardsPresenterProvider.get());
      DailyRewardsFragmentBinder.setNavigator(instance, appComponent.purchaseProvider.get());
      return instance;
    }

    private DrumMoreAppsFragment injectMoreApps2(DrumMoreAppsFragment instance) {
      // Injects the parent's delegated playbackProvider value as the listener.
      MoreAppsInjector.injectListener(instance, appComponent.playbackProvider.get());
      return instance;
    }

    /**
     * Takes the promo view and text formatter from this component and the promo ad from the
     * parent's promoCache.
     */
    private PremiumPromoActivity injectPromo(PremiumPromoActivity instance) {
      PremiumPromoBinder.setPromoProduct(instance, promoViewProvider.get());
      PremiumPromoBinder.setPromoConfig(instance, promoTextFormatterProvider.get());
      PremiumPromoBinder.setPromoAd(instance, appComponent.promoCache.get());
      return instance;
    }
  }
}
