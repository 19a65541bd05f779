/*
 * Adapts a Purchaser into an InAppPurchaser through DrumModule.asPurchaser, with the result passed
 * through Preconditions.requireNonNull. InAppPurchaser is the type ServiceBindingFactory receives,
 * lazily, for its BillingController.
 */
package app.di3;

import app.billing4.Purchaser;
import app.billing5.InAppPurchaser;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a InAppPurchaser that DrumModule.asPurchaser derives from a Purchaser.
 */
public final class ReportFactory implements Provider<InAppPurchaser> {
  private final DrumModule component;

  private final Provider<Purchaser> purchaserProvider;

  public ReportFactory(DrumModule component, Provider<Purchaser> purchaserProvider) {
    this.component = component;
    this.purchaserProvider = purchaserProvider;
  }

  public static ReportFactory create(DrumModule component, Provider<Purchaser> purchaserProvider) {
    return new ReportFactory(component, purchaserProvider);
  }

  public static InAppPurchaser provide(DrumModule component, Purchaser purchaserProvider) {
    return Preconditions.requireNonNull(component.asPurchaser(purchaserProvider));
  }

  @Override
  public InAppPurchaser get() {
    // The Purchaser is resolved on every call, so each get() asks the module to adapt whatever
    // purchaserProvider returns at that moment.
    return provide(component, purchaserProvider.get());
  }
}
