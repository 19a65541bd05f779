package app.di3;

import analytics2.AmplitudeAnalyst;
import db.AmplitudeAnalytics;

/**
 * Yields AmplitudeAnalytics, built by the module from an AmplitudeAnalyst.
 */
public final class StorageProvider implements to.a_2<AmplitudeAnalytics> {
  private final DrumModule module;

  private final to.a_2<AmplitudeAnalyst> amplitudeAnalystProvider;

  public StorageProvider(DrumModule module,
      to.a_2<AmplitudeAnalyst> amplitudeAnalystProvider) {
    this.module = module;
    this.amplitudeAnalystProvider = amplitudeAnalystProvider;
  }

  @Override
  public AmplitudeAnalytics get() {
    // The AmplitudeAnalyst must resolve first; if its provider throws, get() stops before
    // createAmplitudeAnalytics runs.
    return provideStorage(module, amplitudeAnalystProvider.get());
  }

  public static StorageProvider create(DrumModule module,
      to.a_2<AmplitudeAnalyst> amplitudeAnalystProvider) {
    return new StorageProvider(module, amplitudeAnalystProvider);
  }

  public static AmplitudeAnalytics provideStorage(DrumModule module,
      AmplitudeAnalyst amplitudeAnalyst) {
    return pn.c_2.c(module.createAmplitudeAnalytics(amplitudeAnalyst));
  }
}
