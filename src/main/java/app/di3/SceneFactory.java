/*
 * Supplies DailyRewardAnalytics built by ServiceModule.createAnalytics from an Analyst, with the
 * result passed through Preconditions.requireNonNull. It is built from ServiceModule rather than
 * DrumModule, and its output type is the last input ExecutorFactory passes to createPresenter.
 */
package app.di3;

import analytics.Analyst;
import app.reward.DailyRewardAnalytics;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class SceneFactory implements Provider<DailyRewardAnalytics> {
  private final ServiceModule moduleComponent;

  private final Provider<Analyst> storeProvider;

  public SceneFactory(ServiceModule moduleComponent, Provider<Analyst> storeProvider) {
    this.moduleComponent = moduleComponent;
    this.storeProvider = storeProvider;
  }

  public static SceneFactory create(ServiceModule moduleComponent,
      Provider<Analyst> storeProvider) {
    return new SceneFactory(moduleComponent, storeProvider);
  }

  public static DailyRewardAnalytics provide(ServiceModule moduleComponent, Analyst storeProvider) {
    return Preconditions.requireNonNull(moduleComponent.createAnalytics(storeProvider));
  }

  @Override
  public DailyRewardAnalytics get() {
    return provide(moduleComponent, storeProvider.get());
  }
}
