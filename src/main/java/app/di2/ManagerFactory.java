/*
 * Produces a SongListAnalytics by resolving an Analytics and an Analyst from their providers and
 * passing them to SongListModule.createOfferAnalytics.
 */
package app.di2;

import analytics.Analytics;
import app.purchase2.SongListAnalytics;
import analytics.Analyst;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies SongListAnalytics through SongListModule.createOfferAnalytics; settingsProvider carries
 * Analytics and eventsProvider carries Analyst, despite their names.
 */
public final class ManagerFactory implements Provider {
  private final SongListModule serviceModule;

  private final Provider<Analytics> settingsProvider;

  private final Provider<Analyst> eventsProvider;

  public ManagerFactory(SongListModule serviceModule, Provider<Analytics> settingsProvider,
      Provider<Analyst> eventsProvider) {
    this.serviceModule = serviceModule;
    this.settingsProvider = settingsProvider;
    this.eventsProvider = eventsProvider;
  }

  public static ManagerFactory create(SongListModule serviceModule,
      Provider<Analytics> settingsProvider, Provider<Analyst> eventsProvider) {
    return new ManagerFactory(serviceModule, settingsProvider, eventsProvider);
  }

  /**
   * settings goes first and events second to createOfferAnalytics. This keeps the pairing the
   * constructor set up between each provider and its field.
   */
  public static SongListAnalytics provideManager(SongListModule serviceModule, Analytics settings,
      Analyst events) {
    return Preconditions.requireNonNull(serviceModule.createOfferAnalytics(settings, events));
  }

  @Override
  public SongListAnalytics get() {
    // Java evaluates arguments left to right, so Analytics is requested before Analyst; if the
    // first throws, the second is never requested and the module is not called.
    return provideManager(serviceModule, settingsProvider.get(), eventsProvider.get());
  }
}
