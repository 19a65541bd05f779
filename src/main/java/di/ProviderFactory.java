/*
 * Supplies a new MultisubscriptionCheck on each get() call, built from the current values of a
 * Purchaser provider and an IntegrationPreferences provider.
 */
package di;

import app.billing4.Purchaser;


import javax.inject.Provider;

public final class ProviderFactory implements Provider<MultisubscriptionCheck> {
  private final Provider<Purchaser> configProvider;

  private final Provider<IntegrationPreferences> storeProvider;

  public ProviderFactory(
      Provider<Purchaser> configProvider, Provider<IntegrationPreferences> storeProvider) {
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public MultisubscriptionCheck get() {
    // Both providers are queried on every call, so each result is a fresh instance.
    return proxyProvideMultipleSubscriptionChecker(configProvider.get(), storeProvider.get());
  }

  public static ProviderFactory create(
      Provider<Purchaser> configProvider, Provider<IntegrationPreferences> storeProvider) {
    return new ProviderFactory(configProvider, storeProvider);
  }

  /**
   * Builds the check directly from already-resolved dependencies, bypassing the providers.
   */
  public static MultisubscriptionCheck proxyProvideMultipleSubscriptionChecker(
      Purchaser config, IntegrationPreferences store) {
    return new MultisubscriptionCheck(config, store);
  }
}
