/*
 * Supplies an AmplitudeAnalyst from DrumModule.createAmplitudeAnalyst with no other inputs; every
 * get() reaches the module again through the static provideConfig.
 */
package app.di3;

import analytics2.AmplitudeAnalyst;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigProvider implements Provider<AmplitudeAnalyst> {
  private final DrumModule module;

  public ConfigProvider(DrumModule module) {
    this.module = module;
  }

  @Override
  public AmplitudeAnalyst get() {
    return provideConfig(module);
  }

  public static ConfigProvider create(DrumModule module) {
    return new ConfigProvider(module);
  }

  public static AmplitudeAnalyst provideConfig(DrumModule module) {
    return Preconditions.requireNonNull(module.createAmplitudeAnalyst());
  }
}
