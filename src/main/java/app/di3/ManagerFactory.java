/*
 * Supplies PurchaseAnalytics built by DrumModule.createPurchaseAnalytics from a PurchaseAnalyst
 * and an Analytics instance, with the result passed through Preconditions.requireNonNull. The
 * static provide takes both instances already resolved, while get() resolves them itself.
 */
package app.di3;

import analytics.Analytics;
import app.purchase3.PurchaseAnalyst;
import analytics4.PurchaseAnalytics;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ManagerFactory implements Provider<PurchaseAnalytics> {
  private final DrumModule component;

  private final Provider<PurchaseAnalyst> settingsProvider;

  private final Provider<Analytics> keyProvider;

  public ManagerFactory(DrumModule component, Provider<PurchaseAnalyst> settingsProvider,
      Provider<Analytics> keyProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
    this.keyProvider = keyProvider;
  }

  public static ManagerFactory create(DrumModule component,
      Provider<PurchaseAnalyst> settingsProvider, Provider<Analytics> keyProvider) {
    return new ManagerFactory(component, settingsProvider, keyProvider);
  }

  public static PurchaseAnalytics provide(DrumModule component, PurchaseAnalyst settingsProvider,
      Analytics keyProvider) {
    return Preconditions.requireNonNull(component.createPurchaseAnalytics(settingsProvider, keyProvider));
  }

  @Override
  public PurchaseAnalytics get() {
    // settingsProvider is resolved before keyProvider on every call, and a new module call follows
    // each time; no PurchaseAnalytics is kept.
    return provide(component, settingsProvider.get(), keyProvider.get());
  }
}
