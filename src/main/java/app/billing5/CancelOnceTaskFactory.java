/*
 * Supplies CancelOnceTask objects to the dependency graph. Each get() pulls one purchaser and one
 * preferences object from the held providers and builds a new task, so this factory keeps no task
 * between calls. create is a static shorthand for the constructor.
 */
package app.billing5;

import app.billing4.Purchaser;
import di.IntegrationPreferences;
import javax.inject.Provider;

/**
 * Builds a new CancelOnceTask on every get(), from the purchaser and the integration preferences.
 */
public final class CancelOnceTaskFactory implements Provider<CancelOnceTask> {
  private final Provider<Purchaser> purchaserProvider;

  private final Provider<IntegrationPreferences> preferencesProvider;

  public CancelOnceTaskFactory(Provider<Purchaser> purchaserProvider,
      Provider<IntegrationPreferences> preferencesProvider) {
    this.purchaserProvider = purchaserProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static CancelOnceTaskFactory create(Provider<Purchaser> purchaserProvider,
      Provider<IntegrationPreferences> preferencesProvider) {
    return new CancelOnceTaskFactory(purchaserProvider, preferencesProvider);
  }

  @Override
  public CancelOnceTask get() {
    // Whether two tasks share the same purchaser or preferences depends on how those providers are
    // bound.
    return new CancelOnceTask(purchaserProvider.get(), preferencesProvider.get());
  }
}
