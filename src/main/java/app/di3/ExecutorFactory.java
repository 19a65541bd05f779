package app.di3;

import app.audio2.MusicPlayer;
import app.reward.DailyRewardAnalytics;
import app.reward.DailyRewardMapper;
import app.reward.DailyRewardsInteractor;
import app.reward.DailyRewardsPresenter;

/**
 * Supplies a DailyRewardsPresenter from ServiceModule.createPresenter. It is given the interactor,
 * the reward mapper (storeProvider), a MusicPlayer and DailyRewardAnalytics.
 */
public final class ExecutorFactory implements to.a_2<DailyRewardsPresenter> {
  private final ServiceModule moduleComponent;

  private final to.a_2<DailyRewardsInteractor> interactorProvider;

  private final to.a_2<DailyRewardMapper> storeProvider;

  private final to.a_2<MusicPlayer> playerProvider;

  private final to.a_2<DailyRewardAnalytics> analyticsProvider;

  public ExecutorFactory(ServiceModule moduleComponent,
      to.a_2<DailyRewardsInteractor> interactorProvider, to.a_2<DailyRewardMapper> storeProvider,
      to.a_2<MusicPlayer> playerProvider, to.a_2<DailyRewardAnalytics> analyticsProvider) {
    this.moduleComponent = moduleComponent;
    this.interactorProvider = interactorProvider;
    this.storeProvider = storeProvider;
    this.playerProvider = playerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static ExecutorFactory create(ServiceModule moduleComponent,
      to.a_2<DailyRewardsInteractor> interactorProvider, to.a_2<DailyRewardMapper> storeProvider,
      to.a_2<MusicPlayer> playerProvider, to.a_2<DailyRewardAnalytics> analyticsProvider) {
    return new ExecutorFactory(moduleComponent, interactorProvider, storeProvider, playerProvider, analyticsProvider);
  }

  public static DailyRewardsPresenter provide(ServiceModule moduleComponent,
      DailyRewardsInteractor interactorProvider, DailyRewardMapper storeProvider, MusicPlayer playerProvider,
      DailyRewardAnalytics analyticsProvider) {
    return pn.c_2.c(moduleComponent.createPresenter(interactorProvider, storeProvider, playerProvider, analyticsProvider));
  }

  @Override
  public DailyRewardsPresenter get() {
    // Every call resolves all four dependencies, interactor first. Obtaining a presenter therefore
    // also runs the interactor provider's own chain each time.
    return provide(moduleComponent, interactorProvider.get(), storeProvider.get(), playerProvider.get(), analyticsProvider.get());
  }
}
