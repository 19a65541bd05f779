/*
 * Supplies the Analytics object that DrumModule.getAnalyticsPrefs returns and needs no other
 * dependency; get() delegates to the static provideConsent, which calls the module on each request
 * and holds nothing.
 */
package app.di3;

import analytics.Analytics;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ConsentProvider implements Provider<Analytics> {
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
    return Preconditions.requireNonNull(module.getAnalyticsPrefs());
  }
}
