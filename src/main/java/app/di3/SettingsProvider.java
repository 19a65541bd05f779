/*
 * Builds a ConversionDataHandler through DrumModule.createConversionDataHandler from
 * IntegrationPreferences, a PushHandler and a PreferenceStore. The object keeps one provider per
 * input. Each get() resolves them in that order and passes the values to provideSettings, which
 * calls the module. PushHandler is the type ReminderProvider makes and PreferenceStore the type
 * DatabaseProvider makes, so when those are wired in, one get() here runs both of their paths.
 */
package app.di3;

import app.attribution.ConversionDataHandler;
import di.IntegrationPreferences;
import app.prefs3.PreferenceStore;
import app.push.PushHandler;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsProvider implements Provider<ConversionDataHandler> {
  private final DrumModule module;

  private final Provider<IntegrationPreferences> integrationPreferencesProvider;

  private final Provider<PushHandler> pushHandlerProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public SettingsProvider(DrumModule module,
      Provider<IntegrationPreferences> integrationPreferencesProvider,
      Provider<PushHandler> pushHandlerProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    this.module = module;
    this.integrationPreferencesProvider = integrationPreferencesProvider;
    this.pushHandlerProvider = pushHandlerProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public ConversionDataHandler get() {
    // A throw from an earlier provider skips the later ones, so the PreferenceStore is fetched
    // only after a PushHandler was obtained.
    return provideSettings(module, integrationPreferencesProvider.get(), pushHandlerProvider.get(), preferenceStoreProvider.get());
  }

  public static SettingsProvider create(DrumModule module,
      Provider<IntegrationPreferences> integrationPreferencesProvider,
      Provider<PushHandler> pushHandlerProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new SettingsProvider(module, integrationPreferencesProvider, pushHandlerProvider, preferenceStoreProvider);
  }

  public static ConversionDataHandler provideSettings(DrumModule module,
      IntegrationPreferences integrationPreferences, PushHandler pushHandler,
      PreferenceStore preferenceStore) {
    return Preconditions.requireNonNull(module.createConversionDataHandler(integrationPreferences, pushHandler, preferenceStore));
  }
}
