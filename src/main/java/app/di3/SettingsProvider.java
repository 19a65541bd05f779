package app.di3;

import app.attribution.ConversionDataHandler;
import integration.IntegrationPreferences;
import app.prefs3.PreferenceStore;
import app.push.PushHandler;

/**
 * Yields ConversionDataHandler from module.createConversionDataHandler, which takes integration
 * preferences, a push handler and the preference store.
 */
public final class SettingsProvider implements to.a_2<ConversionDataHandler> {
  private final DrumModule module;

  private final to.a_2<IntegrationPreferences> integrationPreferencesProvider;

  private final to.a_2<PushHandler> pushHandlerProvider;

  private final to.a_2<PreferenceStore> preferenceStoreProvider;

  public SettingsProvider(DrumModule module,
      to.a_2<IntegrationPreferences> integrationPreferencesProvider,
      to.a_2<PushHandler> pushHandlerProvider,
      to.a_2<PreferenceStore> preferenceStoreProvider) {
    this.module = module;
    this.integrationPreferencesProvider = integrationPreferencesProvider;
    this.pushHandlerProvider = pushHandlerProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public ConversionDataHandler get() {
    // All three providers are resolved on every call, in parameter order; if one fails, the module
    // is not called.
    return provideSettings(module, integrationPreferencesProvider.get(), pushHandlerProvider.get(), preferenceStoreProvider.get());
  }

  public static SettingsProvider create(DrumModule module,
      to.a_2<IntegrationPreferences> integrationPreferencesProvider,
      to.a_2<PushHandler> pushHandlerProvider,
      to.a_2<PreferenceStore> preferenceStoreProvider) {
    return new SettingsProvider(module, integrationPreferencesProvider, pushHandlerProvider, preferenceStoreProvider);
  }

  /**
   * Static path for callers that already hold the three values.
   */
  public static ConversionDataHandler provideSettings(DrumModule module,
      IntegrationPreferences integrationPreferences, PushHandler pushHandler,
      PreferenceStore preferenceStore) {
    return pn.c_2.c(module.createConversionDataHandler(integrationPreferences, pushHandler, preferenceStore));
  }
}
