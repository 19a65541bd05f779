package app.di3;

import billing.BillingController;
import integration.IntegrationPreferences;
import reporting.PurchaseReporter;

public final class ServiceBindingFactory implements to.a_2<BillingController> {
  private final DrumModule component;

  private final to.a_2<PurchaseReporter> resourceProvider;

  private final to.a_2<IntegrationPreferences> clockProvider;

  public ServiceBindingFactory(DrumModule component,
      to.a_2<PurchaseReporter> resourceProvider, to.a_2<IntegrationPreferences> clockProvider) {
    this.component = component;
    this.resourceProvider = resourceProvider;
    this.clockProvider = clockProvider;
  }

  public static ServiceBindingFactory create(DrumModule component,
      to.a_2<PurchaseReporter> resourceProvider, to.a_2<IntegrationPreferences> clockProvider) {
    return new ServiceBindingFactory(component, resourceProvider, clockProvider);
  }

  /**
   * resourceProvider arrives as an on.a_2 handle rather than a PurchaseReporter, so when the
   * reporter is actually obtained is up to createBillingController.
   */
  public static BillingController provide(DrumModule component,
      on.a_2<PurchaseReporter> resourceProvider, IntegrationPreferences clockProvider) {
    return pn.c_2.c(component.createBillingController(resourceProvider, clockProvider));
  }

  @Override
  public BillingController get() {
    // Only clockProvider is resolved here. resourceProvider is passed through pn.b_2.a without
    // calling its get().
    return provide(component, pn.b_2.a(resourceProvider), clockProvider.get());
  }
}
