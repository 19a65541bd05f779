package app.di3;

import app.purchase.BillingController;
import lanvitec.LanviTecListener;
import app.events.EventSender;
import app.rx.ConfigProvider;
import app.rx.PromoManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields PromoManager from module.createPromoManager, built from the cross-promo listener, promo
 * config, event sender and billing controller.
 */
public final class LevelProvider implements Provider<PromoManager> {
  private final DrumModule module;

  private final Provider<LanviTecListener> lanviTecListenerProvider;

  private final Provider<ConfigProvider> promoConfigProvider;

  private final Provider<EventSender> eventSenderProvider;

  private final Provider<BillingController> billingControllerProvider;

  /**
   * Stores four providers; none is resolved at construction.
   */
  public LevelProvider(DrumModule module,
      Provider<LanviTecListener> lanviTecListenerProvider,
      Provider<ConfigProvider> promoConfigProvider, Provider<EventSender> eventSenderProvider,
      Provider<BillingController> billingControllerProvider) {
    this.module = module;
    this.lanviTecListenerProvider = lanviTecListenerProvider;
    this.promoConfigProvider = promoConfigProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.billingControllerProvider = billingControllerProvider;
  }

  @Override
  public PromoManager get() {
    // Resolves the four dependencies left to right on each call, then calls the module; nothing is
    // cached here.
    return provideLevel(module, lanviTecListenerProvider.get(), promoConfigProvider.get(), eventSenderProvider.get(), billingControllerProvider.get());
  }

  public static LevelProvider create(DrumModule module,
      Provider<LanviTecListener> lanviTecListenerProvider,
      Provider<ConfigProvider> promoConfigProvider, Provider<EventSender> eventSenderProvider,
      Provider<BillingController> billingControllerProvider) {
    return new LevelProvider(module, lanviTecListenerProvider, promoConfigProvider, eventSenderProvider, billingControllerProvider);
  }

  /**
   * Static path; the module result goes through Preconditions.requireNonNull.
   */
  public static PromoManager provideLevel(DrumModule module,
      LanviTecListener lanviTecListener, ConfigProvider promoConfig,
      EventSender eventSender, BillingController billingController) {
    return Preconditions.requireNonNull(module.createPromoManager(lanviTecListener, promoConfig, eventSender, billingController));
  }
}
