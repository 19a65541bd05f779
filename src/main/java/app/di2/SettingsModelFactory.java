/*
 * get() resolves a FeatureProvider, a Purchaser and IntegrationPreferences and passes them, with
 * the stored SettingsModule, to the static provideSettingsModel. SettingsPresenterFactory takes a
 * Provider of the resulting type, so when it is wired to this factory this whole chain runs each
 * time that presenter is built.
 */
package app.di2;

import app.billing4.Purchaser;
import app.feature.FeatureProvider;
import app.specialoffer.SpecialOfferRepository;
import di.IntegrationPreferences;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the SpecialOfferRepository through SettingsModule.createSettingsModel from a feature provider, a
 * purchaser and integration preferences.
 */
public final class SettingsModelFactory implements Provider {
  private final SettingsModule actionModule;

  private final Provider<FeatureProvider> featureProvider;

  private final Provider<Purchaser> purchaserProvider;

  /**
   * IntegrationPreferencesFactory supplies this type from AppModule.
   */
  private final Provider<IntegrationPreferences> integrationPreferencesProvider;

  public SettingsModelFactory(SettingsModule actionModule, Provider<FeatureProvider> featureProvider,
      Provider<Purchaser> purchaserProvider, Provider<IntegrationPreferences> integrationPreferencesProvider) {
    this.actionModule = actionModule;
    this.featureProvider = featureProvider;
    this.purchaserProvider = purchaserProvider;
    this.integrationPreferencesProvider = integrationPreferencesProvider;
  }

  public static SettingsModelFactory create(SettingsModule actionModule,
      Provider<FeatureProvider> featureProvider, Provider<Purchaser> purchaserProvider,
      Provider<IntegrationPreferences> integrationPreferencesProvider) {
    return new SettingsModelFactory(actionModule, featureProvider, purchaserProvider, integrationPreferencesProvider);
  }

  /**
   * The three arguments go to createSettingsModel in the order received. Their types are distinct,
   * so a swap would fail to compile rather than send a value to the wrong place.
   */
  public static SpecialOfferRepository provideSettingsModel(SettingsModule actionModule, FeatureProvider featureProvider,
       Purchaser purchaser, IntegrationPreferences integrationPreferences) {
    return Preconditions.requireNonNull(actionModule.createSettingsModel(featureProvider, purchaser, integrationPreferences));
  }

  @Override
  public SpecialOfferRepository get() {
    // Providers are asked left to right, feature provider first and preferences last. If one
    // throws, the rest are skipped and the module is not called.
    return provideSettingsModel(actionModule, featureProvider.get(), purchaserProvider.get(), integrationPreferencesProvider.get());
  }
}
