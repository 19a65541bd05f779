/*
 * Assembles the DailyRewardsInteractor from five inputs: the DailyRewardsPreferences,
 * AppPreferences, the DailyRewardMapper, a provider of the DayReward Observable and the
 * RewardParamsLoader. These are handed in that order to ServiceModule.createDailyRewardsModel, and
 * the result passes through Preconditions.requireNonNull. CatalogFactory,
 * ApplicationModuleFactory, ListenerFactory and LoaderFactory supply these same input types.
 */
package app.di3;

import app.ads.AppPreferences;
import rewardmodel.DayReward;
import app.reward.DailyRewardMapper;
import app.reward.DailyRewardsInteractor;
import app.reward.RewardParamsLoader;
import app.rewards.DailyRewardsPreferences;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import io.reactivex.Observable;

public final class ControllerFactory implements Provider<DailyRewardsInteractor> {
  private final ServiceModule moduleComponent;

  private final Provider<DailyRewardsPreferences> catalogProvider;

  private final Provider<AppPreferences> serviceProvider;

  private final Provider<DailyRewardMapper> sceneProvider;

  /**
   * Delivers the DayReward data source, wrapped in an Observable.
   */
  private final Provider<Provider<Observable<DayReward>>> listenerProvider;

  private final Provider<RewardParamsLoader> loaderProvider;

  public ControllerFactory(ServiceModule moduleComponent,
      Provider<DailyRewardsPreferences> catalogProvider, Provider<AppPreferences> serviceProvider,
      Provider<DailyRewardMapper> sceneProvider, Provider<Provider<Observable<DayReward>>> listenerProvider,
      Provider<RewardParamsLoader> loaderProvider) {
    this.moduleComponent = moduleComponent;
    this.catalogProvider = catalogProvider;
    this.serviceProvider = serviceProvider;
    this.sceneProvider = sceneProvider;
    this.listenerProvider = listenerProvider;
    this.loaderProvider = loaderProvider;
  }

  public static ControllerFactory create(ServiceModule moduleComponent,
      Provider<DailyRewardsPreferences> catalogProvider, Provider<AppPreferences> serviceProvider,
      Provider<DailyRewardMapper> sceneProvider, Provider<Provider<Observable<DayReward>>> listenerProvider,
      Provider<RewardParamsLoader> loaderProvider) {
    return new ControllerFactory(moduleComponent, catalogProvider, serviceProvider, sceneProvider, listenerProvider, loaderProvider);
  }

  /**
   * The fourth parameter is the inner Provider<Observable<DayReward>>, one level unwrapped, so the
   * interactor receives a Provider and decides for itself when to ask it for the Observable.
   */
  public static DailyRewardsInteractor provide(ServiceModule moduleComponent,
      DailyRewardsPreferences catalogProvider, AppPreferences serviceProvider,
      DailyRewardMapper sceneProvider, Provider<Observable<DayReward>> listenerProvider,
      RewardParamsLoader loaderProvider) {
    return Preconditions.requireNonNull(moduleComponent.createDailyRewardsModel(catalogProvider, serviceProvider, sceneProvider, listenerProvider, loaderProvider));
  }

  @Override
  public DailyRewardsInteractor get() {
    // Only the outer listenerProvider is opened here, and the inner Provider it returns goes to
    // the module as is. Every input is resolved left to right on each call, and nothing is cached.
    return provide(moduleComponent, catalogProvider.get(), serviceProvider.get(), sceneProvider.get(), listenerProvider.get(), loaderProvider.get());
  }
}
