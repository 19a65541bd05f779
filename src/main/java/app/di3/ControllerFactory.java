package app.di3;

import app.ads.AppPreferences;
import dailyreward.DayReward;
import app.reward.DailyRewardMapper;
import app.reward.DailyRewardsInteractor;
import app.reward.RewardParamsLoader;
import app.rewards.DailyRewardsPreferences;
import source.DataSource;

/**
 * Supplies DailyRewardsInteractor from ServiceModule.createDailyRewardsModel. It combines the
 * reward preferences, the app preferences, the reward mapper, the DayReward data source and the
 * params loader.
 */
public final class ControllerFactory implements to.a_2<DailyRewardsInteractor> {
  private final ServiceModule moduleComponent;

  private final to.a_2<DailyRewardsPreferences> catalogProvider;

  private final to.a_2<AppPreferences> serviceProvider;

  private final to.a_2<DailyRewardMapper> sceneProvider;

  /**
   * Delivers the DayReward data source, wrapped in qn.o_2.
   */
  private final to.a_2<DataSource<qn.o_2<DayReward>>> listenerProvider;

  private final to.a_2<RewardParamsLoader> loaderProvider;

  public ControllerFactory(ServiceModule moduleComponent,
      to.a_2<DailyRewardsPreferences> catalogProvider, to.a_2<AppPreferences> serviceProvider,
      to.a_2<DailyRewardMapper> sceneProvider, to.a_2<DataSource<qn.o_2<DayReward>>> listenerProvider,
      to.a_2<RewardParamsLoader> loaderProvider) {
    this.moduleComponent = moduleComponent;
    this.catalogProvider = catalogProvider;
    this.serviceProvider = serviceProvider;
    this.sceneProvider = sceneProvider;
    this.listenerProvider = listenerProvider;
    this.loaderProvider = loaderProvider;
  }

  public static ControllerFactory create(ServiceModule moduleComponent,
      to.a_2<DailyRewardsPreferences> catalogProvider, to.a_2<AppPreferences> serviceProvider,
      to.a_2<DailyRewardMapper> sceneProvider, to.a_2<DataSource<qn.o_2<DayReward>>> listenerProvider,
      to.a_2<RewardParamsLoader> loaderProvider) {
    return new ControllerFactory(moduleComponent, catalogProvider, serviceProvider, sceneProvider, listenerProvider, loaderProvider);
  }

  public static DailyRewardsInteractor provide(ServiceModule moduleComponent,
      DailyRewardsPreferences catalogProvider, AppPreferences serviceProvider,
      DailyRewardMapper sceneProvider, DataSource<qn.o_2<DayReward>> listenerProvider,
      RewardParamsLoader loaderProvider) {
    return pn.c_2.c(moduleComponent.createDailyRewardsModel(catalogProvider, serviceProvider, sceneProvider, listenerProvider, loaderProvider));
  }

  @Override
  public DailyRewardsInteractor get() {
    // All five dependencies are fetched on every call, left to right, before the module method
    // runs. If one provider throws, the remaining ones and createDailyRewardsModel are never
    // called.
    return provide(moduleComponent, catalogProvider.get(), serviceProvider.get(), sceneProvider.get(), listenerProvider.get(), loaderProvider.get());
  }
}
