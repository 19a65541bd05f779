package app.di3;

import db.AmplitudeAnalytics;
import app.onboarding3.PurchaseScreenIdManager;

/**
 * Yields PurchaseScreenIdManager from module.createPurchaseScreenIdManager, fed with
 * AmplitudeAnalytics.
 */
public final class PreferencesProvider implements to.a_2<PurchaseScreenIdManager> {
  private final DrumModule module;

  private final to.a_2<AmplitudeAnalytics> amplitudeAnalyticsProvider;

  public PreferencesProvider(DrumModule module,
      to.a_2<AmplitudeAnalytics> amplitudeAnalyticsProvider) {
    this.module = module;
    this.amplitudeAnalyticsProvider = amplitudeAnalyticsProvider;
  }

  @Override
  public PurchaseScreenIdManager get() {
    // AmplitudeAnalytics is resolved first on each call, so whatever its provider builds is ready
    // before the module runs.
    return providePreferences(module, amplitudeAnalyticsProvider.get());
  }

  public static PreferencesProvider create(DrumModule module,
      to.a_2<AmplitudeAnalytics> amplitudeAnalyticsProvider) {
    return new PreferencesProvider(module, amplitudeAnalyticsProvider);
  }

  public static PurchaseScreenIdManager providePreferences(DrumModule module,
      AmplitudeAnalytics amplitudeAnalytics) {
    return pn.c_2.c(module.createPurchaseScreenIdManager(amplitudeAnalytics));
  }
}
