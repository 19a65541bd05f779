package app.di3;

import analytics.Analytics;

/**
 * Yields Analytics from module.getAnalyticsPrefs(); needs nothing but the module, which is asked
 * again on every get().
 */
public final class ConsentProvider implements to.a_2<Analytics> {
  private final DrumModule module;

  public ConsentProvider(DrumModule module) {
    this.module = module;
  }

  @Override
  public Analytics get() {
    return provideConsent(module);
  }

  public static ConsentProvider create(DrumModule module) {
    return new ConsentProvider(module);
  }

  public static Analytics provideConsent(DrumModule module) {
    return pn.c_2.c(module.getAnalyticsPrefs());
  }
}
