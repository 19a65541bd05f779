/*
 * Builds a RootPresenter through ServicesModule.createSubscriptionManager from six collaborators:
 * a PromoManager, an IntentLauncher, a PurchaseOnceTask, a CancelOnceTask, a PredictionManager and
 * a FeatureProvider. The constructor and create only keep the providers. Each get() resolves all
 * six and passes them to provideMusicService, which calls the module. PromoManager is the type
 * LevelProvider supplies; if that provider is wired in directly, each get() here also runs its
 * get() and its four dependencies.
 */
package app.di3;

import app.feature.FeatureProvider;
import analytics5.IntentLauncher;
import analytics3.PredictionManager;
import app.billing5.PurchaseOnceTask;
import app.billing5.CancelOnceTask;
import app.rx.PromoManager;
import app.privacy2.RootPresenter;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class MusicServiceProvider implements Provider<RootPresenter> {
  private final ServicesModule servicesModule;

  private final Provider<PromoManager> promoManagerProvider;

  private final Provider<IntentLauncher> intentLauncherProvider;

  /**
   * PurchaseOnceTask and CancelOnceTask are distinct types, so swapping their providers in create
   * fails to compile instead of wiring them wrongly.
   */
  private final Provider<PurchaseOnceTask> purchaseOnceTaskProvider;

  /**
   * Holds a CancelOnceTask, which is passed as the purchaseRestorer argument, fourth in the module
   * call.
   */
  private final Provider<CancelOnceTask> purchaseRestorerProvider;

  private final Provider<PredictionManager> predictionManagerProvider;

  private final Provider<FeatureProvider> featureProviderProvider;

  public MusicServiceProvider(ServicesModule servicesModule,
      Provider<PromoManager> promoManagerProvider,
      Provider<IntentLauncher> intentLauncherProvider,
      Provider<PurchaseOnceTask> purchaseOnceTaskProvider,
      Provider<CancelOnceTask> purchaseRestorerProvider,
      Provider<PredictionManager> predictionManagerProvider,
      Provider<FeatureProvider> featureProviderProvider) {
    this.servicesModule = servicesModule;
    this.promoManagerProvider = promoManagerProvider;
    this.intentLauncherProvider = intentLauncherProvider;
    this.purchaseOnceTaskProvider = purchaseOnceTaskProvider;
    this.purchaseRestorerProvider = purchaseRestorerProvider;
    this.predictionManagerProvider = predictionManagerProvider;
    this.featureProviderProvider = featureProviderProvider;
  }

  @Override
  public RootPresenter get() {
    // Resolution follows the argument list, with the PromoManager first and the FeatureProvider
    // last. An exception from one provider skips the rest and the module call.
    return provideMusicService(servicesModule, promoManagerProvider.get(), intentLauncherProvider.get(), purchaseOnceTaskProvider.get(), purchaseRestorerProvider.get(), predictionManagerProvider.get(), featureProviderProvider.get());
  }

  public static MusicServiceProvider create(ServicesModule servicesModule,
      Provider<PromoManager> promoManagerProvider,
      Provider<IntentLauncher> intentLauncherProvider,
      Provider<PurchaseOnceTask> purchaseOnceTaskProvider,
      Provider<CancelOnceTask> purchaseRestorerProvider,
      Provider<PredictionManager> predictionManagerProvider,
      Provider<FeatureProvider> featureProviderProvider) {
    return new MusicServiceProvider(servicesModule, promoManagerProvider, intentLauncherProvider, purchaseOnceTaskProvider, purchaseRestorerProvider, predictionManagerProvider, featureProviderProvider);
  }

  /**
   * Static path for callers that already hold the six dependencies; the module result passes
   * through Preconditions.requireNonNull.
   */
  public static RootPresenter provideMusicService(ServicesModule servicesModule,
      PromoManager promoManager, IntentLauncher intentLauncher,
      PurchaseOnceTask purchaseOnceTask, CancelOnceTask purchaseRestorer,
      PredictionManager predictionManager, FeatureProvider featureProvider) {
    return Preconditions.requireNonNull(servicesModule.createSubscriptionManager(promoManager, intentLauncher, purchaseOnceTask, purchaseRestorer, predictionManager, featureProvider));
  }
}
