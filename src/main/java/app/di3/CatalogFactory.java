package app.di3;

import com.dradario.realdrum.DrumApplication;
import app.rewards.DailyRewardsPreferences;
import app.rewards.DailyRewardsPreferencesSource;

/**
 * Supplies DailyRewardsPreferences from ServiceModule, built from the DrumApplication and a
 * DailyRewardsPreferencesSource (resourceProvider).
 */
public final class CatalogFactory implements to.a_2<DailyRewardsPreferences> {
  private final ServiceModule moduleComponent;

  private final to.a_2<DrumApplication> applicationProvider;

  private final to.a_2<DailyRewardsPreferencesSource> resourceProvider;

  public CatalogFactory(ServiceModule moduleComponent,
      to.a_2<DrumApplication> applicationProvider,
      to.a_2<DailyRewardsPreferencesSource> resourceProvider) {
    this.moduleComponent = moduleComponent;
    this.applicationProvider = applicationProvider;
    this.resourceProvider = resourceProvider;
  }

  public static CatalogFactory create(ServiceModule moduleComponent,
      to.a_2<DrumApplication> applicationProvider,
      to.a_2<DailyRewardsPreferencesSource> resourceProvider) {
    return new CatalogFactory(moduleComponent, applicationProvider, resourceProvider);
  }

  public static DailyRewardsPreferences provide(ServiceModule moduleComponent,
      DrumApplication applicationProvider, DailyRewardsPreferencesSource resourceProvider) {
    return pn.c_2.c(moduleComponent.createDailyRewardsRepository(applicationProvider, resourceProvider));
  }

  @Override
  public DailyRewardsPreferences get() {
    // The application is fetched before the preferences source on every call. This class holds no
    // result between calls.
    return provide(moduleComponent, applicationProvider.get(), resourceProvider.get());
  }
}
