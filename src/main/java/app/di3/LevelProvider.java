/*
 * Builds a PromoManager through DrumModule.createPromoManager from a CrossPromoListener, a promo
 * configuration, an EventSender and a BillingController. The fields hold only providers. Each
 * get() resolves all four in field order and passes them to provideLevel, which calls the module.
 * EventSender is the type AnalyticsProvider supplies, so when the two are wired together every
 * get() here also runs AnalyticsProvider's path.
 */
package app.di3;

import app.purchase.BillingController;
import lanvitec.CrossPromoListener;
import app.events.EventSender;
import app.rx.ConfigProvider;
import app.rx.PromoManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class LevelProvider implements Provider<PromoManager> {
  private final DrumModule module;

  private final Provider<CrossPromoListener> crossPromoListenerProvider;

  /**
   * ConfigProvider here is app.rx.ConfigProvider from the import, which shadows the
   * app.di3.ConfigProvider class in this package; it is not the AmplitudeAnalyst provider.
   */
  private final Provider<ConfigProvider> promoConfigProvider;

  private final Provider<EventSender> eventSenderProvider;

  private final Provider<BillingController> billingControllerProvider;

  public LevelProvider(DrumModule module,
      Provider<CrossPromoListener> crossPromoListenerProvider,
      Provider<ConfigProvider> promoConfigProvider, Provider<EventSender> eventSenderProvider,
      Provider<BillingController> billingControllerProvider) {
    this.module = module;
    this.crossPromoListenerProvider = crossPromoListenerProvider;
    this.promoConfigProvider = promoConfigProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.billingControllerProvider = billingControllerProvider;
  }

  @Override
  public PromoManager get() {
    // The CrossPromoListener is resolved first and the BillingController last.
    return provideLevel(module, crossPromoListenerProvider.get(), promoConfigProvider.get(), eventSenderProvider.get(), billingControllerProvider.get());
  }

  public static LevelProvider create(DrumModule module,
      Provider<CrossPromoListener> crossPromoListenerProvider,
      Provider<ConfigProvider> promoConfigProvider, Provider<EventSender> eventSenderProvider,
      Provider<BillingController> billingControllerProvider) {
    return new LevelProvider(module, crossPromoListenerProvider, promoConfigProvider, eventSenderProvider, billingControllerProvider);
  }

  /**
   * Static path; the module result goes through Preconditions.requireNonNull.
   */
  public static PromoManager provideLevel(DrumModule module,
      CrossPromoListener crossPromoListener, ConfigProvider promoConfig,
      EventSender eventSender, BillingController billingController) {
    return Preconditions.requireNonNull(module.createPromoManager(crossPromoListener, promoConfig, eventSender, billingController));
  }
}
