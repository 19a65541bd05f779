/*
 * Supplies IntegrationPreferences from AppModule.provideIntegrationPreferences.
 * SettingsModelFactory, SettingsPresenterFactory and SongListInteractorFactory each take a
 * Provider of this type.
 */
package app.di2;

import di.IntegrationPreferences;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class IntegrationPreferencesFactory implements Provider {
  private final AppModule component;

  public IntegrationPreferencesFactory(AppModule component) {
    this.component = component;
  }

  public static IntegrationPreferencesFactory create(AppModule module) {
    return new IntegrationPreferencesFactory(module);
  }

  public static IntegrationPreferences provideIntegrationPreferences(AppModule instance) {
    return Preconditions.requireNonNull(instance.provideIntegrationPreferences());
  }

  /**
   * Each call asks the module again; this class keeps no copy.
   */
  @Override
  public IntegrationPreferences get() {
    return provideIntegrationPreferences(component);
  }
}
