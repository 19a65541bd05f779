/*
 * get() resolves the ConsentManager from its provider before it calls provideBilling, so the
 * manager exists before the module runs. The constructor and create only store references.
 */
package app.di3;

import consent.ConsentManager;
import app.consent.ConsentStatus;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields the ConsentStatus that servicesModule.createConsentStore builds from a ConsentManager.
 */
public final class BillingProvider implements Provider<ConsentStatus> {
  private final ServicesModule servicesModule;

  private final Provider<ConsentManager> consentManagerProvider;

  public BillingProvider(ServicesModule servicesModule,
      Provider<ConsentManager> consentManagerProvider) {
    this.servicesModule = servicesModule;
    this.consentManagerProvider = consentManagerProvider;
  }

  @Override
  public ConsentStatus get() {
    return provideBilling(servicesModule, consentManagerProvider.get());
  }

  public static BillingProvider create(ServicesModule servicesModule,
      Provider<ConsentManager> consentManagerProvider) {
    return new BillingProvider(servicesModule, consentManagerProvider);
  }

  public static ConsentStatus provideBilling(ServicesModule servicesModule,
      ConsentManager consentManager) {
    // Runs again on every get(), because this class keeps no ConsentStatus between calls.
    return Preconditions.requireNonNull(servicesModule.createConsentStore(consentManager));
  }
}
