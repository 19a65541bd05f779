package di;

import app.billing4.Purchaser;


import javax.inject.Provider;

/**
 * Each get() builds a new MultisubscriptionCheck from fresh lookups of both providers; nothing is
 * cached.
 */
public final class ProviderFactory implements a_2<MultisubscriptionCheck> {
  private final a_2<Purchaser> configProvider;

  private final a_2<IntegrationPreferences> storeProvider;

  public ProviderFactory(
      a_2<Purchaser> configProvider, a_2<IntegrationPreferences> storeProvider) {
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public MultisubscriptionCheck get() {
    return proxyProvideMultipleSubscriptionChecker(configProvider.get(), storeProvider.get());
  }

  public static ProviderFactory create(
      a_2<Purchaser> configProvider, a_2<IntegrationPreferences> storeProvider) {
    return new ProviderFactory(configProvider, storeProvider);
  }

  /**
   * Takes ready values, so a check can be built without any providers.
   */
  public static MultisubscriptionCheck proxyProvideMultipleSubscriptionChecker(
      Purchaser config, IntegrationPreferences store) {
    return new MultisubscriptionCheck(config, store);
  }
}
