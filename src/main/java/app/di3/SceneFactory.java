package app.di3;

import analyst.Analyst;
import app.reward.DailyRewardAnalytics;

/**
 * Supplies DailyRewardAnalytics from ServiceModule rather than DrumModule. It is built from an
 * Analyst passed in as storeProvider.
 */
public final class SceneFactory implements to.a_2<DailyRewardAnalytics> {
  private final ServiceModule moduleComponent;

  private final to.a_2<Analyst> storeProvider;

  public SceneFactory(ServiceModule moduleComponent, to.a_2<Analyst> storeProvider) {
    this.moduleComponent = moduleComponent;
    this.storeProvider = storeProvider;
  }

  public static SceneFactory create(ServiceModule moduleComponent,
      to.a_2<Analyst> storeProvider) {
    return new SceneFactory(moduleComponent, storeProvider);
  }

  public static DailyRewardAnalytics provide(ServiceModule moduleComponent, Analyst storeProvider) {
    return pn.c_2.c(moduleComponent.createAnalytics(storeProvider));
  }

  @Override
  public DailyRewardAnalytics get() {
    // The Analyst is fetched on every call.
    return provide(moduleComponent, storeProvider.get());
  }
}
