/*
 * Supplies a DailyRewardsPreferences built by ServiceModule.createDailyRewardsRepository from two
 * inputs, the DrumApplication and a DailyRewardsPreferencesSource, with the result passed through
 * Preconditions.requireNonNull. The source comes from its own provider, of the type
 * ResourceFactory also supplies.
 */
package app.di3;

import com.dradario.realdrum.DrumApplication;
import app.rewards.DailyRewardsPreferences;
import app.rewards.DailyRewardsPreferencesSource;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class CatalogFactory implements Provider<DailyRewardsPreferences> {
  private final ServiceModule moduleComponent;

  private final Provider<DrumApplication> applicationProvider;

  /**
   * Passed to the module as the second argument, after the application.
   */
  private final Provider<DailyRewardsPreferencesSource> resourceProvider;

  public CatalogFactory(ServiceModule moduleComponent,
      Provider<DrumApplication> applicationProvider,
      Provider<DailyRewardsPreferencesSource> resourceProvider) {
    this.moduleComponent = moduleComponent;
    this.applicationProvider = applicationProvider;
    this.resourceProvider = resourceProvider;
  }

  public static CatalogFactory create(ServiceModule moduleComponent,
      Provider<DrumApplication> applicationProvider,
      Provider<DailyRewardsPreferencesSource> resourceProvider) {
    return new CatalogFactory(moduleComponent, applicationProvider, resourceProvider);
  }

  public static DailyRewardsPreferences provide(ServiceModule moduleComponent,
      DrumApplication applicationProvider, DailyRewardsPreferencesSource resourceProvider) {
    return Preconditions.requireNonNull(moduleComponent.createDailyRewardsRepository(applicationProvider, resourceProvider));
  }

  @Override
  public DailyRewardsPreferences get() {
    // Java evaluates arguments left to right, so applicationProvider.get() runs before
    // resourceProvider.get(); both run on every call and neither result is kept.
    return provide(moduleComponent, applicationProvider.get(), resourceProvider.get());
  }
}
