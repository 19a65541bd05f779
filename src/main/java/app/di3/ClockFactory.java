package app.di3;

import integration.IntegrationPreferences;

/**
 * Supplies IntegrationPreferences from DrumModule.getPreferences. Several factories here take this
 * type through a field named clockProvider.
 */
public final class ClockFactory implements to.a_2<IntegrationPreferences> {
  private final DrumModule component;

  public ClockFactory(DrumModule component) {
    this.component = component;
  }

  public static ClockFactory create(DrumModule component) {
    return new ClockFactory(component);
  }

  public static IntegrationPreferences provide(DrumModule component) {
    return pn.c_2.c(component.getPreferences());
  }

  @Override
  public IntegrationPreferences get() {
    return provide(component);
  }
}
