package app.di3;

import analytics.Analytics;
import purchaseanalyst.PurchaseAnalyst;
import analytics4.PurchaseAnalytics;

/**
 * Supplies PurchaseAnalytics built from a PurchaseAnalyst (settingsProvider) and Analytics
 * (keyProvider).
 */
public final class ManagerFactory implements to.a_2<PurchaseAnalytics> {
  private final DrumModule component;

  private final to.a_2<PurchaseAnalyst> settingsProvider;

  private final to.a_2<Analytics> keyProvider;

  public ManagerFactory(DrumModule component, to.a_2<PurchaseAnalyst> settingsProvider,
      to.a_2<Analytics> keyProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
    this.keyProvider = keyProvider;
  }

  public static ManagerFactory create(DrumModule component,
      to.a_2<PurchaseAnalyst> settingsProvider, to.a_2<Analytics> keyProvider) {
    return new ManagerFactory(component, settingsProvider, keyProvider);
  }

  public static PurchaseAnalytics provide(DrumModule component, PurchaseAnalyst settingsProvider,
      Analytics keyProvider) {
    return pn.c_2.c(component.createPurchaseAnalytics(settingsProvider, keyProvider));
  }

  @Override
  public PurchaseAnalytics get() {
    // Both dependencies are fetched on each call, PurchaseAnalyst first, so any side effects of
    // their providers repeat per call.
    return provide(component, settingsProvider.get(), keyProvider.get());
  }
}
