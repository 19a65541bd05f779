/*
 * Supplies the IntegrationPreferences returned by DrumModule.getPreferences, passed through
 * Preconditions.requireNonNull; it takes no provider inputs, so get() and the static provide make
 * the same call with only the module instance.
 */
package app.di3;

import di.IntegrationPreferences;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ClockFactory implements Provider<IntegrationPreferences> {
  private final DrumModule component;

  public ClockFactory(DrumModule component) {
    this.component = component;
  }

  public static ClockFactory create(DrumModule component) {
    return new ClockFactory(component);
  }

  public static IntegrationPreferences provide(DrumModule component) {
    return Preconditions.requireNonNull(component.getPreferences());
  }

  @Override
  public IntegrationPreferences get() {
    return provide(component);
  }
}
