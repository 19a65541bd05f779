package app.di3;

import app.feature.FeatureProvider;
import analytics5.IntentLauncher;
import analytics3.PredictionManager;
import app.billing5.PurchaseOnceTask;
import purchase.PurchaseRestorer;
import app.rx.PromoManager;
import app.privacy2.RootPresenter;

/**
 * Despite the class name, this yields the RootPresenter that
 * servicesModule.createSubscriptionManager builds.
 */
public final class MusicServiceProvider implements to.a_2<RootPresenter> {
  private final ServicesModule servicesModule;

  private final to.a_2<PromoManager> promoManagerProvider;

  private final to.a_2<IntentLauncher> intentLauncherProvider;

  private final to.a_2<PurchaseOnceTask> purchaseOnceTaskProvider;

  private final to.a_2<PurchaseRestorer> purchaseRestorerProvider;

  private final to.a_2<PredictionManager> predictionManagerProvider;

  private final to.a_2<FeatureProvider> featureProviderProvider;

  /**
   * Stores six providers plus the module; none is resolved until get().
   */
  public MusicServiceProvider(ServicesModule servicesModule,
      to.a_2<PromoManager> promoManagerProvider,
      to.a_2<IntentLauncher> intentLauncherProvider,
      to.a_2<PurchaseOnceTask> purchaseOnceTaskProvider,
      to.a_2<PurchaseRestorer> purchaseRestorerProvider,
      to.a_2<PredictionManager> predictionManagerProvider,
      to.a_2<FeatureProvider> featureProviderProvider) {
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
    // Resolves promo manager, intent launcher, purchase-once task, restorer, prediction manager
    // and feature provider in that order on every call; no result is cached here, and if one
    // throws, the rest are skipped.
    return provideMusicService(servicesModule, promoManagerProvider.get(), intentLauncherProvider.get(), purchaseOnceTaskProvider.get(), purchaseRestorerProvider.get(), predictionManagerProvider.get(), featureProviderProvider.get());
  }

  public static MusicServiceProvider create(ServicesModule servicesModule,
      to.a_2<PromoManager> promoManagerProvider,
      to.a_2<IntentLauncher> intentLauncherProvider,
      to.a_2<PurchaseOnceTask> purchaseOnceTaskProvider,
      to.a_2<PurchaseRestorer> purchaseRestorerProvider,
      to.a_2<PredictionManager> predictionManagerProvider,
      to.a_2<FeatureProvider> featureProviderProvider) {
    return new MusicServiceProvider(servicesModule, promoManagerProvider, intentLauncherProvider, purchaseOnceTaskProvider, purchaseRestorerProvider, predictionManagerProvider, featureProviderProvider);
  }

  /**
   * Static path for callers that already hold the six dependencies; the module result passes
   * through pn.c_2.c.
   */
  public static RootPresenter provideMusicService(ServicesModule servicesModule,
      PromoManager promoManager, IntentLauncher intentLauncher,
      PurchaseOnceTask purchaseOnceTask, PurchaseRestorer purchaseRestorer,
      PredictionManager predictionManager, FeatureProvider featureProvider) {
    return pn.c_2.c(servicesModule.createSubscriptionManager(promoManager, intentLauncher, purchaseOnceTask, purchaseRestorer, predictionManager, featureProvider));
  }
}
