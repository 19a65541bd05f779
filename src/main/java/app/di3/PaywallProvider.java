package app.di3;

import app.feature.FeatureProvider;
import integration.IntegrationPreferences;
import app.billing5.PurchaseSubscriptionUseCase;
import app.billing4.Purchaser;
import purchasing.PurchaseAnalyst;
import app.subscription.SubscriptionChecker;

/**
 * Yields the Purchaser from module.createPurchaser, which combines integration preferences,
 * purchase analytics, the feature provider, the subscription purchase use case and the
 * subscription checker.
 */
public final class PaywallProvider implements to.a_2<Purchaser> {
  private final DrumModule module;

  private final to.a_2<IntegrationPreferences> integrationPreferencesProvider;

  private final to.a_2<PurchaseAnalyst> purchaseAnalystProvider;

  private final to.a_2<FeatureProvider> featureProviderProvider;

  private final to.a_2<PurchaseSubscriptionUseCase> purchaseSubscriptionUseCaseProvider;

  private final to.a_2<SubscriptionChecker> subscriptionCheckerProvider;

  /**
   * Stores five providers; construction resolves none.
   */
  public PaywallProvider(DrumModule module,
      to.a_2<IntegrationPreferences> integrationPreferencesProvider,
      to.a_2<PurchaseAnalyst> purchaseAnalystProvider,
      to.a_2<FeatureProvider> featureProviderProvider,
      to.a_2<PurchaseSubscriptionUseCase> purchaseSubscriptionUseCaseProvider,
      to.a_2<SubscriptionChecker> subscriptionCheckerProvider) {
    this.module = module;
    this.integrationPreferencesProvider = integrationPreferencesProvider;
    this.purchaseAnalystProvider = purchaseAnalystProvider;
    this.featureProviderProvider = featureProviderProvider;
    this.purchaseSubscriptionUseCaseProvider = purchaseSubscriptionUseCaseProvider;
    this.subscriptionCheckerProvider = subscriptionCheckerProvider;
  }

  @Override
  public Purchaser get() {
    // Each call resolves the five dependencies in parameter order before the module runs; nothing
    // is cached here, so a new Purchaser may result each time unless the module reuses one.
    return providePaywall(module, integrationPreferencesProvider.get(), purchaseAnalystProvider.get(), featureProviderProvider.get(), purchaseSubscriptionUseCaseProvider.get(), subscriptionCheckerProvider.get());
  }

  public static PaywallProvider create(DrumModule module,
      to.a_2<IntegrationPreferences> integrationPreferencesProvider,
      to.a_2<PurchaseAnalyst> purchaseAnalystProvider,
      to.a_2<FeatureProvider> featureProviderProvider,
      to.a_2<PurchaseSubscriptionUseCase> purchaseSubscriptionUseCaseProvider,
      to.a_2<SubscriptionChecker> subscriptionCheckerProvider) {
    return new PaywallProvider(module, integrationPreferencesProvider, purchaseAnalystProvider, featureProviderProvider, purchaseSubscriptionUseCaseProvider, subscriptionCheckerProvider);
  }

  /**
   * Static path for callers holding the values; the result goes through pn.c_2.c before it is
   * returned.
   */
  public static Purchaser providePaywall(DrumModule module,
      IntegrationPreferences integrationPreferences, PurchaseAnalyst purchaseAnalyst,
      FeatureProvider featureProvider,
      PurchaseSubscriptionUseCase purchaseSubscriptionUseCase,
      SubscriptionChecker subscriptionChecker) {
    return pn.c_2.c(module.createPurchaser(integrationPreferences, purchaseAnalyst, featureProvider, purchaseSubscriptionUseCase, subscriptionChecker));
  }
}
