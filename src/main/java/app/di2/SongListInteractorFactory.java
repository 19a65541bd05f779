/*
 * Builds the SongListInteractor from purchase, song pack, preference, bridge, feature, connection,
 * download and highlight dependencies, each held as a provider and resolved in get(). The static
 * provideSongListInteractor takes values that are already resolved, so a caller holding them can
 * skip the providers. Several inputs match types made by other factories here: AppBridge by
 * AppBridgeFactory, SongPackDownloader by SongPackRepositoryFactory, FeatureProvider by
 * FeatureProviderFactory and IntegrationPreferences by IntegrationPreferencesFactory.
 */
package app.di2;

import app.billing4.Purchaser;
import app.chooser.SongPackDownloader;
import app.feature.FeatureProvider;
import app.purchase2.AppBridge;
import app.purchase2.HighlightSongHolder;
import com.dradario.integration.data.api.IConnectionProvider;
import di.IntegrationPreferences;
import app.di.internal.Preconditions;
import selrovex.view.SongListInteractor;
import javax.inject.Provider;
import datasource.SongPackRepository;

/**
 * Assembles the SongListInteractor from nine dependencies through
 * SongListModule.createSongListModel. Every get() resolves all nine providers, so a failure in any
 * one of them fails the whole call.
 */
public final class SongListInteractorFactory implements Provider {
  private final SongListModule serviceModule;

  private final Provider<Purchaser> purchaserProvider;

  /**
   * SongPackRepositoryFactory also takes a Provider of this type, under the name
   * connectionProvider.
   */
  private final Provider<SongPackRepository> songPackRepositoryProvider;

  private final Provider<IntegrationPreferences> integrationPreferencesProvider;

  /**
   * When bound to AppBridgeFactory, resolving this asks SongListModule.provideOfferSongUnlocker
   * for a bridge on every get() here.
   */
  private final Provider<AppBridge> appBridgeProvider;

  private final Provider<FeatureProvider> featureProvider;

  /**
   * Typed IConnectionProvider; its value is the sixth argument to createSongListModel.
   */
  private final Provider<IConnectionProvider> connectionProvider;

  /**
   * When bound to SongPackRepositoryFactory, each get() here also resolves a SongPacksApiService,
   * a SongPackRepository and a ProgressContainer through that factory.
   */
  private final Provider<SongPackDownloader> songPackDownloaderProvider;

  /**
   * Resolved last; its value reaches the module as songHolder.
   */
  private final Provider<HighlightSongHolder> highlightSongHolderProvider;

  public SongListInteractorFactory(SongListModule serviceModule, Provider<Purchaser> purchaserProvider,
      Provider<SongPackRepository> songPackRepositoryProvider, Provider<IntegrationPreferences> integrationPreferencesProvider,
      Provider<AppBridge> appBridgeProvider, Provider<FeatureProvider> featureProvider,
      Provider<IConnectionProvider> connectionProvider,
      Provider<SongPackDownloader> songPackDownloaderProvider, Provider<HighlightSongHolder> highlightSongHolderProvider) {
    // The constructor only stores the providers and resolves none of them, so no dependency is
    // built until get() runs; all nine must be non-null by then.
    this.serviceModule = serviceModule;
    this.purchaserProvider = purchaserProvider;
    this.songPackRepositoryProvider = songPackRepositoryProvider;
    this.integrationPreferencesProvider = integrationPreferencesProvider;
    this.appBridgeProvider = appBridgeProvider;
    this.featureProvider = featureProvider;
    this.connectionProvider = connectionProvider;
    this.songPackDownloaderProvider = songPackDownloaderProvider;
    this.highlightSongHolderProvider = highlightSongHolderProvider;
  }

  public static SongListInteractorFactory create(SongListModule serviceModule,
      Provider<Purchaser> purchaserProvider, Provider<SongPackRepository> songPackRepositoryProvider,
      Provider<IntegrationPreferences> integrationPreferencesProvider,
      Provider<AppBridge> appBridgeProvider, Provider<FeatureProvider> featureProvider,
      Provider<IConnectionProvider> connectionProvider,
      Provider<SongPackDownloader> songPackDownloaderProvider, Provider<HighlightSongHolder> highlightSongHolderProvider) {
    return new SongListInteractorFactory(serviceModule, purchaserProvider, songPackRepositoryProvider, integrationPreferencesProvider, appBridgeProvider, featureProvider, connectionProvider, songPackDownloaderProvider, highlightSongHolderProvider);
  }

  /**
   * Parameter order must stay aligned with createSongListModel, which receives the arguments
   * unchanged; the AppBridge arrives as offerSongUnlocker.
   */
  public static SongListInteractor provideSongListInteractor(SongListModule serviceModule,
      Purchaser purchaser, SongPackRepository songPackRepository,
      IntegrationPreferences integrationPreferences, AppBridge offerSongUnlocker,
      FeatureProvider featureProvider, IConnectionProvider connectionProvider,
      SongPackDownloader songPackDownloader, HighlightSongHolder songHolder) {
    return Preconditions.requireNonNull(serviceModule.createSongListModel(purchaser, songPackRepository, integrationPreferences, offerSongUnlocker, featureProvider, connectionProvider, songPackDownloader, songHolder));
  }

  @Override
  public SongListInteractor get() {
    // The nine get() calls run left to right, purchaser first and highlight holder last. If one
    // throws, the providers after it are never asked. Every call gathers fresh inputs unless the
    // providers themselves reuse values.
    return provideSongListInteractor(serviceModule, purchaserProvider.get(), songPackRepositoryProvider.get(), integrationPreferencesProvider.get(), appBridgeProvider.get(), featureProvider.get(), connectionProvider.get(), songPackDownloaderProvider.get(), highlightSongHolderProvider.get());
  }
}
