/*
 * Builds an AmplitudeAnalytics by passing an AmplitudeAnalyst to
 * DrumModule.createAmplitudeAnalytics. get() resolves the analyst, the type ConfigProvider
 * supplies, and then calls the static provideStorage. The result in turn feeds AnalyticsProvider
 * and PreferencesProvider when they are wired to this provider.
 */
package app.di3;

import analytics2.AmplitudeAnalyst;
import db.AmplitudeAnalytics;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class StorageProvider implements Provider<AmplitudeAnalytics> {
  private final DrumModule module;

  private final Provider<AmplitudeAnalyst> amplitudeAnalystProvider;

  public StorageProvider(DrumModule module,
      Provider<AmplitudeAnalyst> amplitudeAnalystProvider) {
    this.module = module;
    this.amplitudeAnalystProvider = amplitudeAnalystProvider;
  }

  @Override
  public AmplitudeAnalytics get() {
    return provideStorage(module, amplitudeAnalystProvider.get());
  }

  public static StorageProvider create(DrumModule module,
      Provider<AmplitudeAnalyst> amplitudeAnalystProvider) {
    return new StorageProvider(module, amplitudeAnalystProvider);
  }

  public static AmplitudeAnalytics provideStorage(DrumModule module,
      AmplitudeAnalyst amplitudeAnalyst) {
    return Preconditions.requireNonNull(module.createAmplitudeAnalytics(amplitudeAnalyst));
  }
}
