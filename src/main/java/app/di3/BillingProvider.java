package app.di3;

import consent.ConsentManager;
import consentdata.ConsentStore;

/**
 * Yields the ConsentStore that servicesModule.createConsentStore builds from a ConsentManager.
 */
public final class BillingProvider implements to.a_2<ConsentStore> {
  private final ServicesModule servicesModule;

  private final to.a_2<ConsentManager> consentManagerProvider;

  public BillingProvider(ServicesModule servicesModule,
      to.a_2<ConsentManager> consentManagerProvider) {
    this.servicesModule = servicesModule;
    this.consentManagerProvider = consentManagerProvider;
  }

  @Override
  public ConsentStore get() {
    // ConsentManager is resolved on every get(); this factory keeps only its provider, never the
    // manager.
    return provideBilling(servicesModule, consentManagerProvider.get());
  }

  public static BillingProvider create(ServicesModule servicesModule,
      to.a_2<ConsentManager> consentManagerProvider) {
    return new BillingProvider(servicesModule, consentManagerProvider);
  }

  public static ConsentStore provideBilling(ServicesModule servicesModule,
      ConsentManager consentManager) {
    return pn.c_2.c(servicesModule.createConsentStore(consentManager));
  }
}
