/*
 * Supplies a DailyRewardsPreferencesSource from DrumModule.createNotifications, passed through
 * Preconditions.requireNonNull. That source type is the second input CatalogFactory needs to build
 * the DailyRewardsPreferences.
 */
package app.di3;

import app.rewards.DailyRewardsPreferencesSource;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ResourceFactory implements Provider<DailyRewardsPreferencesSource> {
  private final DrumModule component;

  public ResourceFactory(DrumModule component) {
    this.component = component;
  }

  public static ResourceFactory create(DrumModule component) {
    return new ResourceFactory(component);
  }

  public static DailyRewardsPreferencesSource provide(DrumModule component) {
    return Preconditions.requireNonNull(component.createNotifications());
  }

  @Override
  public DailyRewardsPreferencesSource get() {
    return provide(component);
  }
}
