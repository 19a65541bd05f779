package app.di3;

import analyst.Analyst;
import db.AmplitudeAnalytics;
import app.events.EventSender;

/**
 * Yields EventSender; only AmplitudeAnalytics is resolved eagerly here, while the Analyst provider
 * is passed on.
 */
public final class AnalyticsProvider implements to.a_2<EventSender> {
  private final DrumModule module;

  private final to.a_2<Analyst> analystProvider;

  private final to.a_2<AmplitudeAnalytics> amplitudeAnalyticsProvider;

  public AnalyticsProvider(DrumModule module, to.a_2<Analyst> analystProvider,
      to.a_2<AmplitudeAnalytics> amplitudeAnalyticsProvider) {
    this.module = module;
    this.analystProvider = analystProvider;
    this.amplitudeAnalyticsProvider = amplitudeAnalyticsProvider;
  }

  @Override
  public EventSender get() {
    // the analyst is handed over lazily, not resolved here
    return provideAnalytics(module, pn.b_2.a(analystProvider), amplitudeAnalyticsProvider.get());
  }

  public static AnalyticsProvider create(DrumModule module, to.a_2<Analyst> analystProvider,
      to.a_2<AmplitudeAnalytics> amplitudeAnalyticsProvider) {
    return new AnalyticsProvider(module, analystProvider, amplitudeAnalyticsProvider);
  }

  /**
   * Callers outside get() must supply the analyst already wrapped as on.a_2.
   */
  public static EventSender provideAnalytics(DrumModule module, on.a_2<Analyst> analystLazy,
      AmplitudeAnalytics amplitudeAnalytics) {
    return pn.c_2.c(module.createAnalyticsSender(analystLazy, amplitudeAnalytics));
  }
}
