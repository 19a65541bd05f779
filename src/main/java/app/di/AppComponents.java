/*
 * Wires the app's dependency graph by hand using Dagger's runtime helpers. builder() collects
 * three modules, build2() checks them and creates AppComponentImpl, whose initialize() builds
 * every application-wide provider once. Each provider wrapped by DoubleCheck.provider returns one
 * cached instance per component, created on its first get(). inject() hands four of those
 * instances to the DradarioApplication, and viewInjectorBuilder() leads to ViewInjectorImpl, which
 * adds its own cached providers on top of the component's and passes presenters and helpers to
 * fragments, dialogs, activities and views through static binder and injector classes. In both
 * initialize() methods, a provider field must be assigned before any later line passes it on.
 */
package app.di;

import static dagger.internal.DoubleCheck.provider;

import android.content.Context;

import analytics.Analytics;
import analytics4.PurchaseAnalytics;
import analytics.Analyst;
import app.audio2.MusicPlayer;
import app.billing4.Purchaser;
import app.catalog.Song;
import app.catalog.SongPack;
import app.chooser.ChooseMusicianContract;
import app.chooser.ChooseMusicianInjector;
import app.chooser.GameSongsModel;
import app.chooser.SongPackDownloader;
import app.chooser.SongSettingsAnalytics;
import app.data.Repository;
import app.discount.DiscountOfferPresenter;
import app.discount.DiscountOfferSource;
import app.discount2.DiscountOfferBinder;
import app.feature.ApplicationMembersInjector;
import app.feature.FeatureProvider;
import app.lowprice.LowPriceDialog2;
import app.lowprice.LowPriceDialog2Binder;
import app.lowprice.LowPriceDialog332Fragment;
import app.lowprice.LowPriceDialog332FragmentBinder;
import app.lowprice.LowPriceDialogFragment;
import app.lowprice.LowPriceDialogFragmentBinder;
import app.lowprice.OfferPresenter;
import app.menu.PromoAnalyst;
import app.onboarding.OnboardingOverlayBinder;
import app.onboarding.attribution.AttributionViewModel;
import app.onboarding.overlay.OverlayPresenterFactory;
import onboarding.OnboardingPageSelector;
import app.onboarding2.BaseOnboardingTrial;
import app.onboarding2.OfferModel;
import app.onboarding2.OnboardingPresenter;
import app.onboarding2.OnboardingTrialBinder;
import app.onboarding3.OnboardingTypesRepository;
import app.onboarding3.PurchaseScreenIdManager;
import app.prefs3.PreferenceStore;
import app.purchase.PurchasePresenter;
import app.purchase2.AppBridge;
import app.purchase2.EventService;
import app.purchase2.HighlightSongHolder;
import app.purchase2.SongListAnalytics;
import app.purchase2.SongListFragmentInjector;
import app.purchase2.ViewModelFactory;
import app.push.PushHandler;
import app.song.SongDbo;
import app.song.SongPackDbo;
import app.specialoffer.SpecialOfferBinder;
import app.specialoffer.SpecialOfferRepository;
import app.specialoffer.SpecialOfferActions;
import app.storage.ErrorListener;
import app.storage.PromoItemMapper;
import consent.ConsentManager;
import lanvitec.CrossPromoListener;
import com.squareup.sqlbrite2.BriteDatabase;
import di.provider.DrumNotificationManager;
import di.provider.ProviderFactory;
import htmlonboarding.HtmlOnboardingBinder;
import app.mapper.Mapper;
import retrofit2.Retrofit;
import offers.UnsubscribedOfferComponent;
import offers.UnsubscribedOfferInjector;
import offers.UnsubscribedOfferPresenter;
import onboarding7.OnboardingData;
import onboarding7.OnboardingFragmentInjector;
import onboarding7.OnboardingSession;
import di.IntegrationPreferences;
import app.purchase3.PurchaseAnalyst;
import selrovex.view.SongListInteractor;
import branerex.CompleteScreenAnalytics;
import branerex.SongFinishBinder;
import branerex.SongFinishDataSource;
import branerex.SongFinishPresenter;
import branerex.TutorialFinishPresenter;
import zalralin.SongPackBinder;
import zalralin.Navigable;
import zalralin.MusicianSelectionContract;
import datasource.SongPackRepository;
import vellero.TrialUnsubPromoComponent;
import vellero.TrialUnsubPromoInjector;
import vellero.TrialUnsubPromoPresenter;

import com.dradario.integration.DradarioApplication;
import com.dradario.integration.data.api.IConnectionProvider;
import com.dradario.integration.data.api.ProgressContainer;
import com.dradario.integration.data.api.PurchaseApiService;
import com.dradario.integration.data.api.SongPacksApiService;
import com.dradario.integration.features.choosemusician.ChooseMusicianActivity;
import com.dradario.integration.features.choosemusician.tutorial.TutorialActivity;
import com.dradario.integration.features.onboarding.OnboardingFragment;
import com.dradario.integration.features.onboarding.attribution.view.HtmlOnboardingView;
import com.dradario.integration.features.onboarding.overlay.OnboardingOverlay;
import com.dradario.integration.features.onboarding.view.multipage.v_3_26.MultiPageTrialView_3_26;
import com.dradario.integration.features.onboarding.view.multipage.v_3_30.MultiPageTrialView_3_30;
import com.dradario.integration.features.onboarding.view.multipage.v_3_33.MultiPageTrialView_3_33;
import com.dradario.integration.features.selrovex.SongListFragment;
import com.dradario.integration.features.selrovex.discount.view.DiscountOfferFragment;
import com.dradario.integration.features.branerex.SongFinishView;
import com.dradario.integration.features.specialoffer.SpecialOfferFragment;
import com.dradario.integration.features.vellero.TrialUnsubPromoFragment;
import com.dradario.integration.features.unsubscribed.UnsubscribedOfferFragment;
import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import app.di2.AppModule;
import app.di2.AppServicesModule;
import app.di2.DatabaseModule;
import app.di2.NetworkModule;
import app.di2.OnboardingModule;
import app.di2.PackDownloadModule;
import app.di2.PackModule;
import app.di2.PurchaseFactory;
import app.di2.PurchaseModule;
import app.di2.SongListModule;
import app.di2.SettingsModule;
import app.di2.AdProvider;
import app.di2.AudioProvider;
import app.di2.EventListenerFactory;
import app.di2.HttpClientFactory;
import app.di2.MenuPresenterFactory;
import app.di2.ProcessorFactory;
import app.di2.ProgressProvider;
import app.di2.ReceiverFactory;
import app.di2.RepositoryFactory;
import app.di2.ReviewProvider;
import app.di2.ScoreProvider;
import app.di2.ScoreboardProvider;
import app.di2.SessionFactory;
import app.di2.SessionProvider;
import app.di2.SettingsModelFactory;
import app.di2.SettingsPresenterFactory;
import app.di2.SettingsProvider;
import app.di2.SongRepositoryFactory;
import app.di2.SyncManagerFactory;
import app.di2.TrackProvider;
import playback.Playable;
import app.di2.AdapterFactory;
import app.di2.AnalyticsFactory;
import app.di2.AnalyticsProvider;
import app.di2.ApiRetrofitFactory;
import app.di2.AppBridgeFactory;
import app.di2.ApplicationFactory;
import app.di2.AttributionViewModelFactory;
import app.di2.BillingProvider;
import app.di2.CacheMapFactory;
import app.di2.ConfigFactory;
import app.di2.ConfigProvider;
import app.di2.ConnectionProviderFactory;
import app.di2.ConsentManagerFactory;
import app.di2.ContextFactory;
import app.di2.ContextFactory2;
import app.di2.CrossPromoListenerFactory;
import app.di2.DatabaseFactory;
import app.di2.DispatcherProvider;
import app.di2.ErrorListenerFactory;
import app.di2.EventStoreFactory;
import app.di2.ExperimentProvider;
import app.di2.FeatureProviderFactory;
import app.di2.GsonFactory;
import app.di2.HttpClientFactory2;
import app.di2.IntegrationPreferencesFactory;
import app.di2.JsonClientFactory;
import app.di2.LevelProvider;
import app.di2.LoggerFactory;
import app.di2.ManagerFactory;
import app.di2.OnboardingDataFactory;
import app.di2.OnboardingTypesRepositoryFactory;
import app.di2.PlayerModelProvider;
import app.di2.PreferenceStoreFactory;
import app.di2.ProfileProvider;
import app.di2.ProgressContainerFactory;
import app.di2.PromoItemMapperFactory;
import app.di2.PurchaseApiServiceFactory;
import app.di2.PushHandlerFactory;
import app.di2.QueryFactory;
import app.di2.ReportFactory;
import app.di2.ResolverFactory;
import app.di2.ResultProvider;
import app.di2.RouterFactory;
import app.di2.SongPackRepositoryFactory;
import app.di2.SongPacksApiServiceFactory;
import app.di2.SongPacksRepositoryFactory;
import app.di2.SongListInteractorFactory;
import app.di2.SongListPresenterFactory;
import app.di2.StateMachineFactory;
import app.di2.StorageFactory;
import app.di2.StorageProvider;
import app.di2.SyncWorkerFactory;
import app.di2.TaskRunnerFactory;
import app.di2.ValueStoreFactory;

public final class AppComponents {

    /**
     * Each call returns a fresh Builder with no modules set, so contextModule(), appModule() and
     * networkModule() must all be called on it before build2().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds the three modules until build2(). The setters can be called in any order, and calling
     * one twice keeps the last module given.
     */
    public static final class Builder {
        /**
         * Set by contextModule(). This DatabaseModule is passed to ContextFactory,
         * EventStoreFactory and ValueStoreFactory in the component's initialize().
         */
        private DatabaseModule contextModuleField;

        /**
         * Set by appModule(). It is handed to most of the application-level factories in the
         * component's initialize().
         */
        private AppModule appModuleField;

        /**
         * Set by networkModule(). It feeds the ProgressContainer, OkHttpClient, Gson, Retrofit,
         * API-service and network repository factories.
         */
        private NetworkModule networkModuleField;

        /**
         * Private, so builder() is the only way to obtain one.
         */
        private Builder() {}

        /**
         * Fails fast with IllegalStateException naming the missing module class, checking
         * AppModule, then NetworkModule, then DatabaseModule. For example, with only appModule()
         * called, the error names NetworkModule even though DatabaseModule is missing too. Each
         * successful call creates a separate component with its own cached instances.
         */
        public AppComponent build2() {
            Preconditions.checkBuilderRequirement(appModuleField, AppModule.class);
            Preconditions.checkBuilderRequirement(networkModuleField, NetworkModule.class);
            Preconditions.checkBuilderRequirement(contextModuleField, DatabaseModule.class);
            return new AppComponentImpl(appModuleField, networkModuleField, contextModuleField);
        }

        /**
         * Rejects null right away with NullPointerException instead of waiting for build2(), so
         * the failure is reported where the bad module was passed.
         */
        public Builder contextModule(DatabaseModule contextModule) {
            this.contextModuleField = Preconditions.checkNotNull(contextModule);
            return this;
        }

        /**
         * Same null check as contextModule(); returns this so the calls can be chained.
         */
        public Builder appModule(AppModule appModule) {
            this.appModuleField = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Same null check and chaining as the other two setters.
         */
        public Builder networkModule(NetworkModule networkModule) {
            this.networkModuleField = Preconditions.checkNotNull(networkModule);
            return this;
        }
    }

    /**
     * Holds one Provider field per application-wide binding. Every field except
     * pushHandlerProvider is wrapped by DoubleCheck, so each gives a single instance for the life
     * of this component, and every ViewInjectorImpl built from it shares those instances.
     */
    private static final class AppComponentImpl implements AppComponent {
        /**
         * Passed to each ViewInjectorBuilderImpl, so every view injector reads this same
         * component's provider fields.
         */
        private final AppComponentImpl self;
        private Provider<Analyst> getAnalyticsProvider;
        private Provider<PromoItemMapper> promoItemMapperProvider;
        private Provider<CrossPromoListener> crossPromoListenerProvider;
        private Provider<EventService> eventServiceProvider;
        private Provider<ConsentManager> consentManagerProvider;
        private Provider<ViewModelFactory> viewModelFactoryProvider;
        private Provider<PromoAnalyst> promoAnalystProvider;
        private Provider<PurchaseAnalyst> purchaseAnalystProvider;
        private Provider<Context> androidContextProvider;
        private Provider<OnboardingTypesRepository> onboardingTypesRepositoryProvider;
        private Provider<DrumNotificationManager> getMetadataProvider;
        private Provider<AttributionViewModel> attributionViewModelProvider;
        private Provider<PreferenceStore> preferenceStoreProvider;
        private Provider<PushHandler> pushHandlerProvider;
        private Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider;
        /**
         * Provides IntegrationPreferences. The application, the SongPackRepository and many
         * view-level factories all receive this one instance.
         */
        private Provider<IntegrationPreferences> songRepositoryProvider;
        /**
         * Provides Analytics. It is injected into the application and feeds the song-list,
         * song-settings and purchase analytics factories.
         */
        private Provider<Analytics> preferencesProvider;
        private Provider<Mapper<SongPack, SongPackDbo>> retrofitProvider;
        private Provider<BriteDatabase> contextProvider;
        private Provider<ErrorListener> resourcesProvider;
        private Provider<Repository<SongPackDbo>> executorProvider;
        private Provider<ProgressContainer> cacheProvider;
        private Provider<OkHttpClient> okHttpProvider;
        private Provider<Gson> gsonProvider;
        private Provider<Retrofit> packsProvider;
        private Provider<SongPacksApiService> packsApiProvider;
        private Provider<datasource.Repository<SongPack>> trackProvider;
        private Provider<repository.Repository<SongPack, SongPackDbo>> trackRepositoryProvider;
        private Provider<Mapper<Song, SongDbo>> scoreProvider;
        private Provider<Repository<SongDbo>> scoreRepositoryProvider;
        private Provider<datasource.Repository<Song>> scoreCacheProvider;
        private Provider<repository.Repository<Song, SongDbo>> scoreSourceProvider;
        /**
         * Provides the SongPackRepository. It is injected into the application and read by the
         * song-list, pack, song-finish and download factories.
         */
        private Provider<SongPackRepository> purchaseProvider;
        private Provider<PurchaseApiService> purchaseApiProvider;
        /**
         * Provides the Purchaser. Nearly every offer, onboarding and song-list factory in
         * ViewInjectorImpl takes it.
         */
        private Provider<Purchaser> userProvider;
        private Provider<DradarioApplication> applicationProvider;
        /**
         * Provides the FeatureProvider. It is shared by the menu presenter, onboarding and all
         * offer data factories.
         */
        private Provider<FeatureProvider> settingsProvider;

        private Provider<IConnectionProvider> connectionProvider;
        /**
         * Provides the SongPackDownloader. It is built from the network chain and read by the
         * song-list, pack and song-finish factories.
         */
        private Provider<SongPackDownloader> dataProvider;
        private Provider<HighlightSongHolder> unlockProvider;

        /**
         * The component keeps no field for any module. Modules are read only while initialize()
         * runs, and self is set first so viewInjectorBuilder() can hand it out.
         */
        private AppComponentImpl(AppModule appModule, NetworkModule networkModule,
                                 DatabaseModule contextModule) {
            this.self = this;
            initialize(appModule, networkModule, contextModule);
        }

        /**
         * DoubleCheck defers each wrapped factory's get() until the first get() on the wrapper,
         * but the wrapper captures provider fields as they are at this moment. For example,
         * executorProvider takes contextProvider and resourcesProvider, so moving its line above
         * theirs would give its factory null fields.
         */
        private void initialize(final AppModule appModule, final NetworkModule networkModule,
                                final DatabaseModule contextModule) {
            this.songRepositoryProvider = provider(IntegrationPreferencesFactory.create(appModule));
            this.preferencesProvider = provider(ConfigFactory.create(appModule));
            this.retrofitProvider = provider(TaskRunnerFactory.create(appModule));
            // Both database repositories, at this provider's two consumers below, receive this
            // same provider, so they share one BriteDatabase instance.
            this.contextProvider = provider(ContextFactory.create(contextModule));
            this.resourcesProvider = provider(ErrorListenerFactory.create(appModule));
            // Local Repository<SongPackDbo> over the shared BriteDatabase. It is built from the
            // database module, contextProvider and the ErrorListener in resourcesProvider.
            this.executorProvider = provider(EventStoreFactory.create(contextModule, contextProvider, resourcesProvider));
            this.cacheProvider = provider(ProgressContainerFactory.create(networkModule));
            // Network chain: ProgressContainer, then OkHttpClient, then Retrofit, then
            // SongPacksApiService, then the song-pack network repository. Each step takes the one
            // above it, so this order cannot change.
            this.okHttpProvider = provider(HttpClientFactory2.create(networkModule, cacheProvider));
            this.gsonProvider = provider(GsonFactory.create(networkModule));
            // purchaseApiProvider is also built from this provider, so both API services come from
            // the same Retrofit instance.
            this.packsProvider = provider(ApiRetrofitFactory.create(networkModule, okHttpProvider, gsonProvider));
            this.packsApiProvider = provider(SongPacksApiServiceFactory.create(networkModule, packsProvider));
            this.trackProvider = provider(SongPacksRepositoryFactory.create(networkModule, packsApiProvider));
            // Joins three parts for SongPack: the Mapper<SongPack, SongPackDbo> in
            // retrofitProvider, the local repository in executorProvider and the network
            // repository in trackProvider. All three must be assigned before this line.
            this.trackRepositoryProvider = provider(QueryFactory.create(appModule, retrofitProvider, executorProvider, trackProvider));
            // These four lines build the same three-part shape for Song: mapper, database
            // repository and network repository, then the combined repository in
            // scoreSourceProvider.
            this.scoreProvider = provider(CacheMapFactory.create(appModule));
            this.scoreRepositoryProvider = provider(ValueStoreFactory.create(contextModule, contextProvider));
            this.scoreCacheProvider = provider(SongRepositoryFactory.create(networkModule));
            this.scoreSourceProvider = provider(ExperimentProvider.create(appModule, scoreProvider, scoreRepositoryProvider, scoreCacheProvider));
            // Needs both combined repositories plus songRepositoryProvider, so it must follow
            // scoreSourceProvider. The application and many view factories receive this single
            // SongPackRepository.
            this.purchaseProvider = provider(StateMachineFactory.create(appModule, trackRepositoryProvider, songRepositoryProvider, scoreSourceProvider));
            this.purchaseApiProvider = provider(PurchaseApiServiceFactory.create(networkModule, packsProvider));
            this.userProvider = provider(AnalyticsProvider.create(appModule));
            this.applicationProvider = provider(ApplicationFactory.create(appModule));
            this.settingsProvider = provider(FeatureProviderFactory.create(appModule));
            this.connectionProvider = provider(ConnectionProviderFactory.create(networkModule));
            // Reuses packsApiProvider, purchaseProvider and cacheProvider, so it must come after
            // all three. Its ProgressContainer is the same instance the OkHttpClient was built
            // with.
            this.dataProvider = provider(SongPackRepositoryFactory.create(networkModule, packsApiProvider, purchaseProvider, cacheProvider));
            this.unlockProvider = provider(LoggerFactory.create(appModule));
            this.getAnalyticsProvider = provider(DatabaseFactory.create(appModule));
            this.promoItemMapperProvider = provider(PromoItemMapperFactory.create(appModule));
            this.crossPromoListenerProvider = provider(CrossPromoListenerFactory.create(appModule));
            this.eventServiceProvider = provider(BillingProvider.create(appModule));
            this.consentManagerProvider = provider(ConsentManagerFactory.create(appModule));
            this.viewModelFactoryProvider = provider(AnalyticsFactory.create(appModule));
            this.promoAnalystProvider = provider(DispatcherProvider.create(appModule));
            // Takes getAnalyticsProvider, which is assigned a few lines above. Moving this line
            // above it would pass null.
            this.purchaseAnalystProvider = provider(ProfileProvider.create(appModule, getAnalyticsProvider));
            this.androidContextProvider = provider(ContextFactory2.create(appModule));
            this.onboardingTypesRepositoryProvider = provider(OnboardingTypesRepositoryFactory.create(appModule));
            // Built from ProviderFactory.getInstance() with no module argument. The onboarding
            // session and onboarding presenter factories in ViewInjectorImpl read it.
            this.getMetadataProvider = provider(ProviderFactory.getInstance());
            this.attributionViewModelProvider = provider(AttributionViewModelFactory.create(appModule));
            this.preferenceStoreProvider = provider(PreferenceStoreFactory.create(appModule));
            // Not scoped: a new instance on every get()
            this.pushHandlerProvider = PushHandlerFactory.create(appModule);
            // The trial-unsub, low-price offer, discount, unsubscribed and special-offer presenter
            // factories in every view injector share this PurchaseScreenIdManager.
            this.purchaseScreenIdManagerProvider = provider(SettingsProvider.create(appModule));
        }

        /**
         * Returns a new builder on every call. Each ViewInjector it builds reuses this component's
         * instances but creates its own view-level ones.
         */
        @Override
        public ViewInjector.Builder viewInjectorBuilder() {
            return new ViewInjectorBuilderImpl(self);
        }

        @Override
        public void inject(DradarioApplication app) {
            injectApplication(app);
        }

        /**
         * Calls get() on four cached providers in this order, so the first call creates the
         * IntegrationPreferences, Analytics, SongPackRepository and PurchaseApiService. A repeated
         * call sets the same four instances again.
         */
        private DradarioApplication injectApplication(DradarioApplication instance) {
            ApplicationMembersInjector.setPreferences(instance, songRepositoryProvider.get());
            ApplicationMembersInjector.setAnalytics(instance, preferencesProvider.get());
            ApplicationMembersInjector.setSongPackRepository(instance, purchaseProvider.get());
            ApplicationMembersInjector.setPurchaseApiService(instance, purchaseApiProvider.get());
            return instance;
        }
    }

    /**
     * Carries the component reference into each ViewInjectorImpl it builds.
     */
    private static final class ViewInjectorBuilderImpl implements ViewInjector.Builder {
        private final AppComponentImpl appComponent;

        private ViewInjectorBuilderImpl(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ViewInjector build() {
            return new ViewInjectorImpl(appComponent,
                    new SongListModule(),
                    new PackModule(),
                    new PackDownloadModule(),
                    new AppServicesModule(),
                    new OnboardingModule(),
                    new PurchaseFactory(),
                    new PurchaseModule(),
                    new SettingsModule()
            );
        }
    }

    /**
     * Second layer of the graph. Its DoubleCheck providers cache one instance per
     * ViewInjectorImpl, and its factories also read the parent AppComponentImpl's provider fields
     * directly.
     */
    private static final class ViewInjectorImpl implements ViewInjector {
        private final AppComponentImpl appComponent;
        private final ViewInjectorImpl self;
        private Provider<SpecialOfferRepository> specialOfferDataServiceProvider;
        private Provider<SpecialOfferActions> specialOfferServiceProvider;
        private Provider<AppBridge> appBridgeProvider;
        private Provider<SongListInteractor> songListInteractorProvider;
        private Provider<SongListAnalytics> songListAnalyticsProvider;
        private Provider<app.menu.SongListPresenter> songListPresenterProvider;
        private Provider<selrovex.view.SongListPresenter> songListViewPresenterProvider;
        private Provider<GameSongsModel> gameSongsModelProvider;
        private Provider<SongSettingsAnalytics> songSettingsAnalyticsProvider;
        private Provider<ChooseMusicianContract> chooseMusicianContractProvider;
        private Provider<Navigable> songPackModelProvider;
        private Provider<MusicianSelectionContract> songPackViewProvider;
        private Provider<CompleteScreenAnalytics> completeScreenAnalyticsProvider;
        private Provider<MusicPlayer> musicPlayerProvider;

        private Provider<SongFinishDataSource> songFinishDataSourceProvider;
        private Provider<SongFinishPresenter> songFinishPresenterProvider;
        private Provider<TutorialFinishPresenter> tutorialFinishPresenterProvider;
        private Provider<OnboardingPageSelector> onboardingPageSelectorProvider;
        private Provider<OnboardingData> fragmentScopeProvider;
        private Provider<OnboardingSession> onboardingSessionProvider;
        private Provider<Playable> resourceProviderProvider;
        private Provider<OfferModel> offerModelProvider;
        private Provider<app.session.events.EventListener> applicationHelperProvider;
        private Provider<PurchaseAnalytics> purchaseAnalyticsProvider;
        private Provider<OnboardingPresenter> onboardingPresenterProvider;
        private Provider<TrialUnsubPromoComponent> trialUnsubPromoComponentProvider;
        private Provider<TrialUnsubPromoPresenter> trialUnsubPromoPresenterProvider;
        private Provider<OfferPresenter> offerPresenterProvider;
        /**
         * Kept apart from musicPlayerProvider and built by a different factory and module. Within
         * one injector, the onboarding overlay's presenter factory and the song-finish presenter
         * therefore get different MusicPlayer instances.
         */
        private Provider<MusicPlayer> overlayMusicPlayerProvider;
        private Provider<OverlayPresenterFactory> overlayPresenterFactoryProvider;
        private Provider<PurchasePresenter> purchasePresenterProvider;
        private Provider<DiscountOfferSource> discountOfferSourceProvider;
        private Provider<DiscountOfferPresenter> discountOfferPresenterProvider;
        private Provider<UnsubscribedOfferComponent> unsubscribedOfferComponentProvider;
        private Provider<UnsubscribedOfferPresenter> unsubscribedOfferPresenterProvider;

        /**
         * appComponent must be stored before initialize() runs, because initialize() reads the
         * component's provider fields through it. Swapping the two lines would throw
         * NullPointerException on the first factory call.
         */
        private ViewInjectorImpl(AppComponentImpl appComponent,
                                 SongListModule songListModule,
                                 PackModule packModule,
                                 PackDownloadModule packDownloadModule,
                                 AppServicesModule appServicesModule,
                                 OnboardingModule onboardingModule,
                                 PurchaseFactory purchaseFactory,
                                 PurchaseModule purchaseModule,
                                 SettingsModule settingsModule) {
            this.self = this;
            this.appComponent = appComponent;
            initialize(songListModule, packModule, packDownloadModule, appServicesModule, onboardingModule, purchaseFactory, purchaseModule, settingsModule);
        }

        /**
         * Uses the same ordering rule as the component: a view-level provider must be assigned
         * before it is passed on. For example, chooseMusicianContractProvider takes
         * gameSongsModelProvider and songSettingsAnalyticsProvider, both assigned just before it.
         */
        private void initialize(SongListModule songListModule,
                                final PackModule packModule,
                                PackDownloadModule packDownloadModule,
                                final AppServicesModule appServicesModule,
                                OnboardingModule onboardingModule,
                                final PurchaseFactory purchaseFactory,
                                final PurchaseModule purchaseModule,
                                SettingsModule settingsModule) {
            // Must precede songListInteractorProvider, which takes it.
            this.appBridgeProvider = provider(AppBridgeFactory.create(songListModule, appComponent.applicationProvider));
            this.songListInteractorProvider = provider(SongListInteractorFactory.create(songListModule, appComponent.userProvider, appComponent.purchaseProvider, appComponent.songRepositoryProvider, appBridgeProvider, appComponent.settingsProvider, appComponent.connectionProvider, appComponent.dataProvider, appComponent.unlockProvider));
            this.songListAnalyticsProvider = provider(ManagerFactory.create(songListModule, appComponent.preferencesProvider, appComponent.getAnalyticsProvider));
            this.songListPresenterProvider = provider(MenuPresenterFactory.create(songListModule, appComponent.settingsProvider));
            // Presenter for SongListFragment. Its interactor, analytics and app.menu presenter
            // providers must all be assigned above this line.
            this.songListViewPresenterProvider = provider(SongListPresenterFactory.create(songListModule, songListInteractorProvider, songListAnalyticsProvider, appComponent.promoItemMapperProvider, appComponent.getAnalyticsProvider, songListPresenterProvider, appComponent.crossPromoListenerProvider, appComponent.eventServiceProvider, appComponent.consentManagerProvider));
            // Builds the choose-musician contract: the game-songs model and the song-settings
            // analytics, then the contract that combines them.
            this.gameSongsModelProvider = provider(LevelProvider.create(packModule, appComponent.purchaseProvider, appComponent.dataProvider, appComponent.songRepositoryProvider));
            this.songSettingsAnalyticsProvider = provider(TrackProvider.create(packModule, appComponent.preferencesProvider, appComponent.getAnalyticsProvider));
            this.chooseMusicianContractProvider = provider(ProgressProvider.create(packModule, gameSongsModelProvider, songSettingsAnalyticsProvider));
            // songPackViewProvider shares songSettingsAnalyticsProvider with the choose-musician
            // contract, so TutorialActivity's contract and song-pack view report through one
            // SongSettingsAnalytics instance.
            this.songPackModelProvider = provider(ScoreboardProvider.create(packDownloadModule, appComponent.purchaseProvider, appComponent.dataProvider, appComponent.songRepositoryProvider));
            this.songPackViewProvider = provider(ResultProvider.create(packDownloadModule, songPackModelProvider, songSettingsAnalyticsProvider));
            this.completeScreenAnalyticsProvider = provider(JsonClientFactory.create(appServicesModule, appComponent.preferencesProvider, appComponent.purchaseAnalystProvider));
            this.musicPlayerProvider = provider(StorageFactory.create(appServicesModule, appComponent.androidContextProvider));
            // The song-finish data source is built before both presenters because each of them
            // takes it.
            this.songFinishDataSourceProvider = provider(SyncWorkerFactory.create(appServicesModule, appComponent.purchaseProvider, appComponent.settingsProvider, appComponent.songRepositoryProvider, appComponent.dataProvider));
            this.songFinishPresenterProvider = provider(ReceiverFactory.create(appServicesModule, appComponent.userProvider, appComponent.promoAnalystProvider, completeScreenAnalyticsProvider, musicPlayerProvider, songFinishDataSourceProvider));
            // Wraps the same songFinishPresenterProvider and songFinishDataSourceProvider, so
            // SongFinishView's presenter and navigator share one presenter and one data source
            // within this injector.
            this.tutorialFinishPresenterProvider = provider(RouterFactory.create(appServicesModule, songFinishPresenterProvider, songFinishDataSourceProvider));
            // The page selector feeds both fragmentScopeProvider and offerModelProvider, so the
            // onboarding data and the offer model see the same OnboardingPageSelector.
            this.onboardingPageSelectorProvider = provider(StorageProvider.create(onboardingModule, appComponent.androidContextProvider, appComponent.settingsProvider, appComponent.userProvider));
            this.fragmentScopeProvider = provider(OnboardingDataFactory.create(onboardingModule, appComponent.settingsProvider, onboardingPageSelectorProvider, appComponent.onboardingTypesRepositoryProvider));
            this.onboardingSessionProvider = provider(PlayerModelProvider.create(onboardingModule, fragmentScopeProvider, appComponent.getMetadataProvider));
            this.resourceProviderProvider = provider(AdProvider.create(onboardingModule, appComponent.applicationProvider));
            this.offerModelProvider = provider(ProcessorFactory.create(onboardingModule, appComponent.settingsProvider, resourceProviderProvider, onboardingPageSelectorProvider, appComponent.userProvider, appComponent.onboardingTypesRepositoryProvider));
            this.applicationHelperProvider = provider(EventListenerFactory.create(onboardingModule, appComponent.applicationProvider));
            // Assigned before the first factory that takes it. The onboarding presenter and every
            // trial-unsub, offer, overlay, discount, unsubscribed and special-offer presenter
            // below receive this one PurchaseAnalytics instance.
            this.purchaseAnalyticsProvider = provider(HttpClientFactory.create(appServicesModule, appComponent.preferencesProvider, appComponent.purchaseAnalystProvider));
            // Receives appComponent.pushHandlerProvider, the unwrapped one, so each get() this
            // factory makes on it returns a new PushHandler.
            this.onboardingPresenterProvider = provider(SyncManagerFactory.create(onboardingModule, offerModelProvider, appComponent.preferenceStoreProvider, applicationHelperProvider, appComponent.userProvider, appComponent.pushHandlerProvider, purchaseAnalyticsProvider, appComponent.attributionViewModelProvider, appComponent.getMetadataProvider));
            this.trialUnsubPromoComponentProvider = provider(ConfigProvider.create(purchaseFactory, appComponent.settingsProvider, appComponent.userProvider, appComponent.songRepositoryProvider));
            this.trialUnsubPromoPresenterProvider = provider(SessionProvider.create(purchaseFactory, trialUnsubPromoComponentProvider, appComponent.purchaseScreenIdManagerProvider, appComponent.preferenceStoreProvider, purchaseAnalyticsProvider));
            // Built once per injector and bound into all three low-price dialogs by their members
            // methods.
            this.offerPresenterProvider = provider(ScoreProvider.create(onboardingModule, offerModelProvider, appComponent.getAnalyticsProvider, purchaseAnalyticsProvider, appComponent.userProvider, appComponent.purchaseScreenIdManagerProvider));
            this.overlayMusicPlayerProvider = provider(AudioProvider.create(onboardingModule, appComponent.androidContextProvider));
            this.overlayPresenterFactoryProvider = provider(ReportFactory.create(onboardingModule, fragmentScopeProvider, overlayMusicPlayerProvider, purchaseAnalyticsProvider, appComponent.userProvider, applicationHelperProvider));
            this.purchasePresenterProvider = provider(ReviewProvider.create(onboardingModule, offerModelProvider, appComponent.attributionViewModelProvider));
            // RepositoryFactory and AdapterFactory take no module argument, unlike the other
            // factories here.
            this.discountOfferSourceProvider = provider(RepositoryFactory.create(appComponent.userProvider, appComponent.settingsProvider, appComponent.songRepositoryProvider));
            this.discountOfferPresenterProvider = provider(AdapterFactory.create(discountOfferSourceProvider, purchaseAnalyticsProvider, appComponent.purchaseScreenIdManagerProvider));
            this.unsubscribedOfferComponentProvider = provider(ResolverFactory.create(purchaseModule, appComponent.settingsProvider, appComponent.userProvider, appComponent.songRepositoryProvider));
            this.unsubscribedOfferPresenterProvider = provider(SessionFactory.create(purchaseModule, unsubscribedOfferComponentProvider, appComponent.purchaseScreenIdManagerProvider, purchaseAnalyticsProvider));
            this.specialOfferDataServiceProvider = provider(SettingsModelFactory.create(settingsModule, appComponent.settingsProvider, appComponent.userProvider, appComponent.songRepositoryProvider));
            // Takes songRepositoryProvider directly and also through
            // specialOfferDataServiceProvider, so both layers use the one IntegrationPreferences
            // instance.
            this.specialOfferServiceProvider = provider(SettingsPresenterFactory.create(settingsModule, specialOfferDataServiceProvider, appComponent.purchaseScreenIdManagerProvider, purchaseAnalyticsProvider, appComponent.songRepositoryProvider));
        }

        /**
         * Each members method calls get() on cached providers, so repeat injections, or different
         * screens using the same provider, receive the instance created on the first call.
         */
        private TrialUnsubPromoFragment injectTrialUnsubPromoFragmentMembers(TrialUnsubPromoFragment instance) {
            TrialUnsubPromoInjector.injectPresenter(instance, trialUnsubPromoPresenterProvider.get());
            return instance;
        }

        private LowPriceDialog332Fragment injectLowPriceDialog332FragmentMembers(LowPriceDialog332Fragment instance) {
            LowPriceDialog332FragmentBinder.bindPresenter(instance, offerPresenterProvider.get());
            return instance;
        }

        private LowPriceDialogFragment injectLowPriceDialogFragmentMembers(LowPriceDialogFragment instance) {
            LowPriceDialogFragmentBinder.bindPresenter(instance, offerPresenterProvider.get());
            return instance;
        }

        private DiscountOfferFragment injectDiscountOfferFragmentMembers(DiscountOfferFragment instance) {
            DiscountOfferBinder.bindPresenter(instance, discountOfferPresenterProvider.get());
            return instance;
        }

        /**
         * The view-model factory and consent manager come from the component, so every
         * SongListFragment in the app gets those same two instances. The two presenters are shared
         * only among fragments injected by this injector.
         */
        private SongListFragment injectSongListFragmentMembers(SongListFragment instance) {
            SongListFragmentInjector.injectPresenter(instance, songListViewPresenterProvider.get());
            SongListFragmentInjector.injectViewModelFactory(instance, appComponent.viewModelFactoryProvider.get());
            SongListFragmentInjector.injectSongListPresenter(instance, songListPresenterProvider.get());
            SongListFragmentInjector.injectConsentManager(instance, appComponent.consentManagerProvider.get());
            return instance;
        }

        private HtmlOnboardingView injectHtmlOnboardingViewMembers(HtmlOnboardingView instance) {
            HtmlOnboardingBinder.bindPresenter(instance, purchasePresenterProvider.get());
            return instance;
        }

        private SpecialOfferFragment injectSpecialOfferFragmentMembers(SpecialOfferFragment instance) {
            SpecialOfferBinder.setService(instance, specialOfferServiceProvider.get());
            return instance;
        }

        private UnsubscribedOfferFragment injectUnsubscribedOfferFragmentMembers(UnsubscribedOfferFragment instance) {
            UnsubscribedOfferInjector.inject(instance, unsubscribedOfferPresenterProvider.get());
            return instance;
        }

        private LowPriceDialog2 injectLowPriceDialog2Members(LowPriceDialog2 instance) {
            LowPriceDialog2Binder.bindPresenter(instance, offerPresenterProvider.get());
            return instance;
        }

        private OnboardingOverlay injectOnboardingOverlayMembers(OnboardingOverlay instance) {
            OnboardingOverlayBinder.bindPresenter(instance, overlayPresenterFactoryProvider.get());
            return instance;
        }

        /**
         * Sets the same contract and view-model factory that ChooseMusicianActivity receives from
         * this injector, then also binds the song-pack view.
         */
        private TutorialActivity injectTutorialActivityMembers(TutorialActivity instance) {
            ChooseMusicianInjector.setContract(instance, chooseMusicianContractProvider.get());
            ChooseMusicianInjector.setViewModelFactory(instance, appComponent.viewModelFactoryProvider.get());
            SongPackBinder.setView(instance, songPackViewProvider.get());
            return instance;
        }

        /**
         * Sets the OnboardingSession, the component's AttributionViewModel and the component's
         * ConsentManager through injectPresenter, injectRouter and injectModel.
         */
        private OnboardingFragment injectOnboardingFragmentMembers(OnboardingFragment instance) {
            OnboardingFragmentInjector.injectPresenter(instance, onboardingSessionProvider.get());
            OnboardingFragmentInjector.injectRouter(instance, appComponent.attributionViewModelProvider.get());
            OnboardingFragmentInjector.injectModel(instance, appComponent.consentManagerProvider.get());
            return instance;
        }

        /**
         * The AttributionViewModel set here is the same component-level instance that
         * OnboardingFragment receives and that the onboarding presenter factory was built with.
         */
        private BaseOnboardingTrial injectBaseOnboardingTrialMembers(BaseOnboardingTrial instance) {
            OnboardingTrialBinder.setPresenter(instance, onboardingPresenterProvider.get());
            OnboardingTrialBinder.setAttributionViewModel(instance, appComponent.attributionViewModelProvider.get());
            return instance;
        }

        private ChooseMusicianActivity injectChooseMusicianActivityMembers(ChooseMusicianActivity instance) {
            ChooseMusicianInjector.setContract(instance, chooseMusicianContractProvider.get());
            ChooseMusicianInjector.setViewModelFactory(instance, appComponent.viewModelFactoryProvider.get());
            return instance;
        }

        private SongFinishView injectSongFinishViewMembers(SongFinishView i) {
            SongFinishBinder.setPresenter(i, songFinishPresenterProvider.get());
            SongFinishBinder.setNavigator(i, tutorialFinishPresenterProvider.get());
            return i;
        }

        /**
         * Each public entry point below only forwards to its private members method and discards
         * the returned instance.
         */
        @Override
        public void injectBaseOnboardingTrial(BaseOnboardingTrial i) {
            injectBaseOnboardingTrialMembers(i);
        }

        @Override
        public void injectLowPriceDialog332Fragment(LowPriceDialog332Fragment i) {
            injectLowPriceDialog332FragmentMembers(i);
        }

        @Override
        public void injectTrialUnsubPromoFragment(TrialUnsubPromoFragment i) {
            injectTrialUnsubPromoFragmentMembers(i);
        }

        @Override
        public void injectLowPriceDialogFragment(LowPriceDialogFragment i) {
            injectLowPriceDialogFragmentMembers(i);
        }

        @Override
        public void injectOnboardingOverlay(OnboardingOverlay i) {
            injectOnboardingOverlayMembers(i);
        }

        @Override
        public void injectMultiPageTrialView330(MultiPageTrialView_3_30 i) {}

        @Override
        public void injectSongListFragment(SongListFragment i) {
            injectSongListFragmentMembers(i);
        }

        @Override
        public void injectLowPriceDialog2(LowPriceDialog2 i) {
            injectLowPriceDialog2Members(i);
        }

        @Override
        public void injectHtmlOnboardingView(HtmlOnboardingView i) {
            injectHtmlOnboardingViewMembers(i);
        }

        @Override
        public void injectSpecialOfferFragment(SpecialOfferFragment i) {
            injectSpecialOfferFragmentMembers(i);
        }

        @Override
        public void injectDiscountOfferFragment(DiscountOfferFragment i) {
            injectDiscountOfferFragmentMembers(i);
        }

        @Override
        public void injectUnsubscribedOfferFragment(UnsubscribedOfferFragment i) {
            injectUnsubscribedOfferFragmentMembers(i);
        }

        @Override
        public void injectSongFinishView(SongFinishView i) {
            injectSongFinishViewMembers(i);
        }

        @Override
        public void injectMultiPageTrialView326(MultiPageTrialView_3_26 i) {}

        @Override
        public void injectTutorialActivity(TutorialActivity i) {
            injectTutorialActivityMembers(i);
        }

        @Override
        public void injectChooseMusicianActivity(ChooseMusicianActivity i) {
            injectChooseMusicianActivityMembers(i);
        }

        @Override
        public void injectOnboardingFragment(OnboardingFragment i) {
            injectOnboardingFragmentMembers(i);
        }

        @Override
        public void injectMultiPageTrialView333(MultiPageTrialView_3_33 i) {}

    }

}
