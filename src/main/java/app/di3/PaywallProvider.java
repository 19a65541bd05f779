/*
 * Produces a Purchaser from DrumModule.createPurchaser. It feeds the module
 * IntegrationPreferences, a PurchaseAnalyst, a FeatureProvider, a PurchaseSubscriptionUseCase and
 * a SubscriptionChecker. The object stores one provider per input; each get() resolves all five
 * and calls providePaywall, which invokes the module. PurchaseAnalyst is the type
 * EventTrackerProvider yields from an Analyst, and Purchaser is the input PaywallRouterProvider
 * takes. When those are wired together, this class sits in the middle of that chain.
 */
package app.di3;

import app.feature.FeatureProvider;
import di.IntegrationPreferences;
import app.billing5.PurchaseSubscriptionUseCase;
import app.billing4.Purchaser;
import app.purchase3.PurchaseAnalyst;
import app.subscription.SubscriptionChecker;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class PaywallProvider implements Provider<Purchaser> {
  private final DrumModule module;

  private final Provider<IntegrationPreferences> integrationPreferencesProvider;

  /**
   * Resolved before the FeatureProvider on each get(); if EventTrackerProvider backs this
   * provider, that step also resolves an Analyst.
   */
  private final Provider<PurchaseAnalyst> purchaseAnalystProvider;

  private final Provider<FeatureProvider> featureProviderProvider;

  private final Provider<PurchaseSubscriptionUseCase> purchaseSubscriptionUseCaseProvider;

  private final Provider<SubscriptionChecker> subscriptionCheckerProvider;

  public PaywallProvider(DrumModule module,
      Provider<IntegrationPreferences> integrationPreferencesProvider,
      Provider<PurchaseAnalyst> purchaseAnalystProvider,
      Provider<FeatureProvider> featureProviderProvider,
      Provider<PurchaseSubscriptionUseCase> purchaseSubscriptionUseCaseProvider,
      Provider<SubscriptionChecker> subscriptionCheckerProvider) {
    this.module = module;
    this.integrationPreferencesProvider = integrationPreferencesProvider;
    this.purchaseAnalystProvider = purchaseAnalystProvider;
    this.featureProviderProvider = featureProviderProvider;
    this.purchaseSubscriptionUseCaseProvider = purchaseSubscriptionUseCaseProvider;
    this.subscriptionCheckerProvider = subscriptionCheckerProvider;
  }

  @Override
  public Purchaser get() {
    // Each input comes from its provider left to right. A failure in an early provider leaves the
    // later ones untouched, and no Purchaser is made.
    return providePaywall(module, integrationPreferencesProvider.get(), purchaseAnalystProvider.get(), featureProviderProvider.get(), purchaseSubscriptionUseCaseProvider.get(), subscriptionCheckerProvider.get());
  }

  public static PaywallProvider create(DrumModule module,
      Provider<IntegrationPreferences> integrationPreferencesProvider,
      Provider<PurchaseAnalyst> purchaseAnalystProvider,
      Provider<FeatureProvider> featureProviderProvider,
      Provider<PurchaseSubscriptionUseCase> purchaseSubscriptionUseCaseProvider,
      Provider<SubscriptionChecker> subscriptionCheckerProvider) {
    return new PaywallProvider(module, integrationPreferencesProvider, purchaseAnalystProvider, featureProviderProvider, purchaseSubscriptionUseCaseProvider, subscriptionCheckerProvider);
  }

  /**
   * Static path for callers holding the values; the result goes through Preconditions.requireNonNull before it is
   * returned.
   */
  public static Purchaser providePaywall(DrumModule module,
      IntegrationPreferences integrationPreferences, PurchaseAnalyst purchaseAnalyst,
      FeatureProvider featureProvider,
      PurchaseSubscriptionUseCase purchaseSubscriptionUseCase,
      SubscriptionChecker subscriptionChecker) {
    return Preconditions.requireNonNull(module.createPurchaser(integrationPreferences, purchaseAnalyst, featureProvider, purchaseSubscriptionUseCase, subscriptionChecker));
  }
}
