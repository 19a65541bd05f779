/*
 * Builds a PromoRepository with PurchaseModule.createPurchaseModel from a Purchaser, a
 * FeatureProvider and IntegrationPreferences. get() resolves the three inputs in order and hands
 * them to providePaywallRouter; nothing that gets built is kept on this object. Purchaser is the
 * type PaywallProvider supplies, so a get() here can run that whole chain of inputs first.
 */
package app.di3;

import app.feature.FeatureProvider;
import di.IntegrationPreferences;
import app.premium.PromoRepository;
import app.billing4.Purchaser;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class PaywallRouterProvider implements Provider<PromoRepository> {
  private final PurchaseModule purchaseModule;

  /**
   * Holds the Purchaser, which this class consumes rather than building.
   */
  private final Provider<Purchaser> purchaserProvider;

  private final Provider<FeatureProvider> featureProviderProvider;

  private final Provider<IntegrationPreferences> integrationPreferencesProvider;

  public PaywallRouterProvider(PurchaseModule purchaseModule,
      Provider<Purchaser> purchaserProvider,
      Provider<FeatureProvider> featureProviderProvider,
      Provider<IntegrationPreferences> integrationPreferencesProvider) {
    this.purchaseModule = purchaseModule;
    this.purchaserProvider = purchaserProvider;
    this.featureProviderProvider = featureProviderProvider;
    this.integrationPreferencesProvider = integrationPreferencesProvider;
  }

  @Override
  public PromoRepository get() {
    // The Purchaser is resolved first, so any work behind purchaserProvider finishes before the
    // FeatureProvider and IntegrationPreferences are fetched.
    return providePaywallRouter(purchaseModule, purchaserProvider.get(), featureProviderProvider.get(), integrationPreferencesProvider.get());
  }

  public static PaywallRouterProvider create(PurchaseModule purchaseModule,
      Provider<Purchaser> purchaserProvider,
      Provider<FeatureProvider> featureProviderProvider,
      Provider<IntegrationPreferences> integrationPreferencesProvider) {
    return new PaywallRouterProvider(purchaseModule, purchaserProvider, featureProviderProvider, integrationPreferencesProvider);
  }

  /**
   * Static path; the module result passes through Preconditions.requireNonNull before it is returned.
   */
  public static PromoRepository providePaywallRouter(PurchaseModule purchaseModule,
      Purchaser purchaser, FeatureProvider featureProvider,
      IntegrationPreferences integrationPreferences) {
    return Preconditions.requireNonNull(purchaseModule.createPurchaseModel(purchaser, featureProvider, integrationPreferences));
  }
}
