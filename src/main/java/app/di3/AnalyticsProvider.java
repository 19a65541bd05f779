/*
 * Supplies an EventSender made by DrumModule.createAnalyticsSender from an Analyst and an
 * AmplitudeAnalytics. The constructor and create only store the module and the two providers.
 * get() resolves the AmplitudeAnalytics at once, but wraps the Analyst provider with
 * DoubleCheck.asLazy, so analystProvider.get() is never called inside get().
 */
package app.di3;

import analytics.Analyst;
import db.AmplitudeAnalytics;
import app.events.EventSender;
import app.di.internal.DoubleCheck;
import app.di.internal.Preconditions;
import dagger.Lazy;
import javax.inject.Provider;

public final class AnalyticsProvider implements Provider<EventSender> {
  private final DrumModule module;

  private final Provider<Analyst> analystProvider;

  private final Provider<AmplitudeAnalytics> amplitudeAnalyticsProvider;

  public AnalyticsProvider(DrumModule module, Provider<Analyst> analystProvider,
      Provider<AmplitudeAnalytics> amplitudeAnalyticsProvider) {
    this.module = module;
    this.analystProvider = analystProvider;
    this.amplitudeAnalyticsProvider = amplitudeAnalyticsProvider;
  }

  @Override
  public EventSender get() {
    // the analyst is handed over lazily, not resolved here
    return provideAnalytics(module, DoubleCheck.asLazy(analystProvider), amplitudeAnalyticsProvider.get());
  }

  /**
   * Same as the constructor; nothing is resolved until get() runs.
   */
  public static AnalyticsProvider create(DrumModule module, Provider<Analyst> analystProvider,
      Provider<AmplitudeAnalytics> amplitudeAnalyticsProvider) {
    return new AnalyticsProvider(module, analystProvider, amplitudeAnalyticsProvider);
  }

  /**
   * Callers outside get() must supply the analyst already wrapped as Lazy.
   */
  public static EventSender provideAnalytics(DrumModule module, Lazy<Analyst> analystLazy,
      AmplitudeAnalytics amplitudeAnalytics) {
    // Each call runs module.createAnalyticsSender again and keeps no instance here, so any reuse
    // of senders is up to the module.
    return Preconditions.requireNonNull(module.createAnalyticsSender(analystLazy, amplitudeAnalytics));
  }
}
