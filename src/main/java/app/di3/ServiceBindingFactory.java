package app.di3;

import app.purchase.BillingController;
import di.IntegrationPreferences;
import app.billing5.InAppPurchaser;
import app.di.internal.DoubleCheck;
import app.di.internal.Preconditions;
import dagger.Lazy;
import javax.inject.Provider;

public final class ServiceBindingFactory implements Provider<BillingController> {
  private final DrumModule component;

  private final Provider<InAppPurchaser> resourceProvider;

  private final Provider<IntegrationPreferences> clockProvider;

  public ServiceBindingFactory(DrumModule component,
      Provider<InAppPurchaser> resourceProvider, Provider<IntegrationPreferences> clockProvider) {
    this.component = component;
    this.resourceProvider = resourceProvider;
    this.clockProvider = clockProvider;
  }

  public static ServiceBindingFactory create(DrumModule component,
      Provider<InAppPurchaser> resourceProvider, Provider<IntegrationPreferences> clockProvider) {
    return new ServiceBindingFactory(component, resourceProvider, clockProvider);
  }

  /**
   * resourceProvider arrives as an Lazy handle rather than a InAppPurchaser, so when the
   * reporter is actually obtained is up to createBillingController.
   */
  public static BillingController provide(DrumModule component,
      Lazy<InAppPurchaser> resourceProvider, IntegrationPreferences clockProvider) {
    return Preconditions.requireNonNull(component.createBillingController(resourceProvider, clockProvider));
  }

  @Override
  public BillingController get() {
    // Only clockProvider is resolved here. resourceProvider is passed through DoubleCheck.asLazy without
    // calling its get().
    return provide(component, DoubleCheck.asLazy(resourceProvider), clockProvider.get());
  }
}
