/*
 * Builds the DailyRewardsPresenter from a DailyRewardsInteractor, a DailyRewardMapper, a
 * MusicPlayer and DailyRewardAnalytics, handed in that order to ServiceModule.createPresenter and
 * checked by Preconditions.requireNonNull. ControllerFactory and SceneFactory supply the
 * interactor and analytics types.
 */
package app.di3;

import app.audio2.MusicPlayer;
import app.reward.DailyRewardAnalytics;
import app.reward.DailyRewardMapper;
import app.reward.DailyRewardsInteractor;
import app.reward.DailyRewardsPresenter;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ExecutorFactory implements Provider<DailyRewardsPresenter> {
  private final ServiceModule moduleComponent;

  private final Provider<DailyRewardsInteractor> interactorProvider;

  /**
   * Holds the DailyRewardMapper, passed to createPresenter as its second argument.
   */
  private final Provider<DailyRewardMapper> storeProvider;

  private final Provider<MusicPlayer> playerProvider;

  private final Provider<DailyRewardAnalytics> analyticsProvider;

  public ExecutorFactory(ServiceModule moduleComponent,
      Provider<DailyRewardsInteractor> interactorProvider, Provider<DailyRewardMapper> storeProvider,
      Provider<MusicPlayer> playerProvider, Provider<DailyRewardAnalytics> analyticsProvider) {
    this.moduleComponent = moduleComponent;
    this.interactorProvider = interactorProvider;
    this.storeProvider = storeProvider;
    this.playerProvider = playerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static ExecutorFactory create(ServiceModule moduleComponent,
      Provider<DailyRewardsInteractor> interactorProvider, Provider<DailyRewardMapper> storeProvider,
      Provider<MusicPlayer> playerProvider, Provider<DailyRewardAnalytics> analyticsProvider) {
    return new ExecutorFactory(moduleComponent, interactorProvider, storeProvider, playerProvider, analyticsProvider);
  }

  public static DailyRewardsPresenter provide(ServiceModule moduleComponent,
      DailyRewardsInteractor interactorProvider, DailyRewardMapper storeProvider, MusicPlayer playerProvider,
      DailyRewardAnalytics analyticsProvider) {
    return Preconditions.requireNonNull(moduleComponent.createPresenter(interactorProvider, storeProvider, playerProvider, analyticsProvider));
  }

  @Override
  public DailyRewardsPresenter get() {
    // The four providers are resolved left to right on every call before the module runs. Each
    // call returns whatever createPresenter gives back, and no instance is kept here.
    return provide(moduleComponent, interactorProvider.get(), storeProvider.get(), playerProvider.get(), analyticsProvider.get());
  }
}
