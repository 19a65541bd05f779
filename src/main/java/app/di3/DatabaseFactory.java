package app.di3;

import analytics.Analytics;
import db.Database;
import integration.IntegrationPreferences;

/**
 * Supplies a Database built by DrumModule from IntegrationPreferences (clockProvider) and
 * Analytics (keyProvider).
 */
public final class DatabaseFactory implements to.a_2<Database> {
  private final DrumModule component;

  private final to.a_2<IntegrationPreferences> clockProvider;

  private final to.a_2<Analytics> keyProvider;

  public DatabaseFactory(DrumModule component, to.a_2<IntegrationPreferences> clockProvider,
      to.a_2<Analytics> keyProvider) {
    this.component = component;
    this.clockProvider = clockProvider;
    this.keyProvider = keyProvider;
  }

  public static DatabaseFactory create(DrumModule component,
      to.a_2<IntegrationPreferences> clockProvider, to.a_2<Analytics> keyProvider) {
    return new DatabaseFactory(component, clockProvider, keyProvider);
  }

  public static Database provide(DrumModule component, IntegrationPreferences clockProvider,
      Analytics keyProvider) {
    return pn.c_2.c(component.createDatabase(clockProvider, keyProvider));
  }

  @Override
  public Database get() {
    // The preferences are fetched before Analytics, and both are fetched on every call. This class
    // keeps no Database.
    return provide(component, clockProvider.get(), keyProvider.get());
  }
}
