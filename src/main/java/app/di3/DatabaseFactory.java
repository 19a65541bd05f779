package app.di3;

import analytics.Analytics;
import db.Preferences;
import di.IntegrationPreferences;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a Preferences built by DrumModule from IntegrationPreferences (clockProvider) and
 * Analytics (keyProvider).
 */
public final class DatabaseFactory implements Provider<Preferences> {
  private final DrumModule component;

  private final Provider<IntegrationPreferences> clockProvider;

  private final Provider<Analytics> keyProvider;

  public DatabaseFactory(DrumModule component, Provider<IntegrationPreferences> clockProvider,
      Provider<Analytics> keyProvider) {
    this.component = component;
    this.clockProvider = clockProvider;
    this.keyProvider = keyProvider;
  }

  public static DatabaseFactory create(DrumModule component,
      Provider<IntegrationPreferences> clockProvider, Provider<Analytics> keyProvider) {
    return new DatabaseFactory(component, clockProvider, keyProvider);
  }

  public static Preferences provide(DrumModule component, IntegrationPreferences clockProvider,
      Analytics keyProvider) {
    return Preconditions.requireNonNull(component.createPrefsSource(clockProvider, keyProvider));
  }

  @Override
  public Preferences get() {
    // The preferences are fetched before Analytics, and both are fetched on every call. This class
    // keeps no Preferences.
    return provide(component, clockProvider.get(), keyProvider.get());
  }
}
