/*
 * Supplies the ConsentManager returned by DrumModule.getConsentManager, passed through
 * Preconditions.requireNonNull; it needs no other dependency, and get() simply delegates to the
 * static provide, so both paths give the same result.
 */
package app.di3;

import consent.ConsentManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class AnalyticsFactory implements Provider<ConsentManager> {
  private final DrumModule component;

  public AnalyticsFactory(DrumModule component) {
    this.component = component;
  }

  public static AnalyticsFactory create(DrumModule component) {
    return new AnalyticsFactory(component);
  }

  public static ConsentManager provide(DrumModule component) {
    return Preconditions.requireNonNull(component.getConsentManager());
  }

  @Override
  public ConsentManager get() {
    return provide(component);
  }
}
