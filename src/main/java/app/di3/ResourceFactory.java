package app.di3;

import app.rewards.DailyRewardsPreferencesSource;

/**
 * Supplies the DailyRewardsPreferencesSource returned by DrumModule.createNotifications. It has no
 * dependencies, and each get() calls the module again.
 */
public final class ResourceFactory implements to.a_2<DailyRewardsPreferencesSource> {
  private final DrumModule component;

  public ResourceFactory(DrumModule component) {
    this.component = component;
  }

  public static ResourceFactory create(DrumModule component) {
    return new ResourceFactory(component);
  }

  public static DailyRewardsPreferencesSource provide(DrumModule component) {
    return pn.c_2.c(component.createNotifications());
  }

  @Override
  public DailyRewardsPreferencesSource get() {
    return provide(component);
  }
}
