package app.di2;

import analytics.Analytics;
import app.purchase2.SelroVexAnalytics;
import analytics.Analyst;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies SelroVexAnalytics through SelrovexModule.createOfferAnalytics; settingsProvider carries
 * Analytics and eventsProvider carries Analyst, despite their names.
 */
public final class ManagerFactory implements Provider {
  private final SelrovexModule serviceModule;

  private final Provider<Analytics> settingsProvider;

  private final Provider<Analyst> eventsProvider;

  public ManagerFactory(SelrovexModule serviceModule, Provider<Analytics> settingsProvider,
      Provider<Analyst> eventsProvider) {
    this.serviceModule = serviceModule;
    this.settingsProvider = settingsProvider;
    this.eventsProvider = eventsProvider;
  }

  public static ManagerFactory create(SelrovexModule serviceModule,
      Provider<Analytics> settingsProvider, Provider<Analyst> eventsProvider) {
    return new ManagerFactory(serviceModule, settingsProvider, eventsProvider);
  }

  public static SelroVexAnalytics provideManager(SelrovexModule serviceModule, Analytics settings,
      Analyst events) {
    return Preconditions.requireNonNull(serviceModule.createOfferAnalytics(settings, events));
  }

  @Override
  public SelroVexAnalytics get() {
    // Analytics is resolved before Analyst, following Java's left-to-right argument evaluation.
    return provideManager(serviceModule, settingsProvider.get(), eventsProvider.get());
  }
}
