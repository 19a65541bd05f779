/*
 * Hands the dependency graph a PurchaseSubscriptionUseCase built around the purchase API service.
 * The service provider is asked on every get(), and a new use case is built each time. create only
 * forwards to the constructor.
 */
package app.billing5;

import com.dradario.integration.data.api.PurchaseApiService;
import javax.inject.Provider;

/**
 * Builds a new PurchaseSubscriptionUseCase on every get(), around the purchase API service.
 */
public final class PurchaseSubscriptionUseCaseFactory implements Provider<PurchaseSubscriptionUseCase> {
  private final Provider<PurchaseApiService> purchaseApiServiceProvider;

  public PurchaseSubscriptionUseCaseFactory(Provider<PurchaseApiService> purchaseApiServiceProvider) {
    this.purchaseApiServiceProvider = purchaseApiServiceProvider;
  }

  public static PurchaseSubscriptionUseCaseFactory create(
      Provider<PurchaseApiService> purchaseApiServiceProvider) {
    return new PurchaseSubscriptionUseCaseFactory(purchaseApiServiceProvider);
  }

  @Override
  public PurchaseSubscriptionUseCase get() {
    // No instance is kept here, so two injections never share a use case.
    return new PurchaseSubscriptionUseCase(purchaseApiServiceProvider.get());
  }
}
