package app.di3;

import purchase.Purchaser;
import reporting.PurchaseReporter;

/**
 * Supplies a PurchaseReporter that DrumModule.asPurchaser derives from a Purchaser.
 */
public final class ReportFactory implements to.a_2<PurchaseReporter> {
  private final DrumModule component;

  private final to.a_2<Purchaser> purchaserProvider;

  public ReportFactory(DrumModule component, to.a_2<Purchaser> purchaserProvider) {
    this.component = component;
    this.purchaserProvider = purchaserProvider;
  }

  public static ReportFactory create(DrumModule component, to.a_2<Purchaser> purchaserProvider) {
    return new ReportFactory(component, purchaserProvider);
  }

  public static PurchaseReporter provide(DrumModule component, Purchaser purchaserProvider) {
    return pn.c_2.c(component.asPurchaser(purchaserProvider));
  }

  @Override
  public PurchaseReporter get() {
    // The Purchaser is fetched on every call, before asPurchaser runs.
    return provide(component, purchaserProvider.get());
  }
}
