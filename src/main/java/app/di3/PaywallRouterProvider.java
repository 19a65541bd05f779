package app.di3;

import app.feature.FeatureProvider;
import integration.IntegrationPreferences;
import app.premium.PromoRepository;
import app.billing4.Purchaser;

/**
 * Yields PromoRepository from purchaseModule.createPurchaseModel, using the Purchaser together
 * with the feature provider and integration preferences.
 */
public final class PaywallRouterProvider implements to.a_2<PromoRepository> {
  private final PurchaseModule purchaseModule;

  private final to.a_2<Purchaser> purchaserProvider;

  private final to.a_2<FeatureProvider> featureProviderProvider;

  private final to.a_2<IntegrationPreferences> integrationPreferencesProvider;

  public PaywallRouterProvider(PurchaseModule purchaseModule,
      to.a_2<Purchaser> purchaserProvider,
      to.a_2<FeatureProvider> featureProviderProvider,
      to.a_2<IntegrationPreferences> integrationPreferencesProvider) {
    this.purchaseModule = purchaseModule;
    this.purchaserProvider = purchaserProvider;
    this.featureProviderProvider = featureProviderProvider;
    this.integrationPreferencesProvider = integrationPreferencesProvider;
  }

  @Override
  public PromoRepository get() {
    // Purchaser, feature provider and integration preferences are resolved in that order on each
    // call; nothing is kept between calls.
    return providePaywallRouter(purchaseModule, purchaserProvider.get(), featureProviderProvider.get(), integrationPreferencesProvider.get());
  }

  public static PaywallRouterProvider create(PurchaseModule purchaseModule,
      to.a_2<Purchaser> purchaserProvider,
      to.a_2<FeatureProvider> featureProviderProvider,
      to.a_2<IntegrationPreferences> integrationPreferencesProvider) {
    return new PaywallRouterProvider(purchaseModule, purchaserProvider, featureProviderProvider, integrationPreferencesProvider);
  }

  /**
   * Static path; the module result passes through pn.c_2.c before it is returned.
   */
  public static PromoRepository providePaywallRouter(PurchaseModule purchaseModule,
      Purchaser purchaser, FeatureProvider featureProvider,
      IntegrationPreferences integrationPreferences) {
    return pn.c_2.c(purchaseModule.createPurchaseModel(purchaser, featureProvider, integrationPreferences));
  }
}
