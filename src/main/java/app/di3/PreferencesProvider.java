/*
 * Builds a PurchaseScreenIdManager by passing an AmplitudeAnalytics to
 * DrumModule.createPurchaseScreenIdManager. get() resolves the AmplitudeAnalytics first and then
 * calls providePreferences. AmplitudeAnalytics is what StorageProvider supplies from an
 * AmplitudeAnalyst, so when the two are wired together a get() here also runs that step.
 */
package app.di3;

import db.AmplitudeAnalytics;
import app.onboarding3.PurchaseScreenIdManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesProvider implements Provider<PurchaseScreenIdManager> {
  private final DrumModule module;

  private final Provider<AmplitudeAnalytics> amplitudeAnalyticsProvider;

  public PreferencesProvider(DrumModule module,
      Provider<AmplitudeAnalytics> amplitudeAnalyticsProvider) {
    this.module = module;
    this.amplitudeAnalyticsProvider = amplitudeAnalyticsProvider;
  }

  @Override
  public PurchaseScreenIdManager get() {
    return providePreferences(module, amplitudeAnalyticsProvider.get());
  }

  public static PreferencesProvider create(DrumModule module,
      Provider<AmplitudeAnalytics> amplitudeAnalyticsProvider) {
    return new PreferencesProvider(module, amplitudeAnalyticsProvider);
  }

  public static PurchaseScreenIdManager providePreferences(DrumModule module,
      AmplitudeAnalytics amplitudeAnalytics) {
    return Preconditions.requireNonNull(module.createPurchaseScreenIdManager(amplitudeAnalytics));
  }
}
