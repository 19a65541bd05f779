/*
 * Hands out PurchaseOnceTask objects for injection. The two providers are stored as given, and
 * every get() asks each one for a value and wraps them in a new task, so this class holds no task
 * of its own. The static create just calls the constructor.
 */
package app.billing5;

import app.billing4.Purchaser;
import di.IntegrationPreferences;
import javax.inject.Provider;

/**
 * Builds a new PurchaseOnceTask on every get(), from the purchaser and the integration preferences.
 */
public final class PurchaseOnceTaskFactory implements Provider<PurchaseOnceTask> {
  private final Provider<Purchaser> purchaserProvider;

  private final Provider<IntegrationPreferences> preferencesProvider;

  public PurchaseOnceTaskFactory(Provider<Purchaser> purchaserProvider,
      Provider<IntegrationPreferences> preferencesProvider) {
    this.purchaserProvider = purchaserProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static PurchaseOnceTaskFactory create(Provider<Purchaser> purchaserProvider,
      Provider<IntegrationPreferences> preferencesProvider) {
    return new PurchaseOnceTaskFactory(purchaserProvider, preferencesProvider);
  }

  @Override
  public PurchaseOnceTask get() {
    // The providers are consulted anew on each call; their own scoping decides whether the objects
    // repeat.
    return new PurchaseOnceTask(purchaserProvider.get(), preferencesProvider.get());
  }
}
