package app.di3;

import billing.BillingController;
import lanvitec.LanviTecListener;
import app.events.EventSender;
import app.rx.PromoConfig;
import app.rx.PromoManager;

/**
 * Yields PromoManager from module.createPromoManager, built from the cross-promo listener, promo
 * config, event sender and billing controller.
 */
public final class LevelProvider implements to.a_2<PromoManager> {
  private final DrumModule module;

  private final to.a_2<LanviTecListener> lanviTecListenerProvider;

  private final to.a_2<PromoConfig> promoConfigProvider;

  private final to.a_2<EventSender> eventSenderProvider;

  private final to.a_2<BillingController> billingControllerProvider;

  /**
   * Stores four providers; none is resolved at construction.
   */
  public LevelProvider(DrumModule module,
      to.a_2<LanviTecListener> lanviTecListenerProvider,
      to.a_2<PromoConfig> promoConfigProvider, to.a_2<EventSender> eventSenderProvider,
      to.a_2<BillingController> billingControllerProvider) {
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
      to.a_2<LanviTecListener> lanviTecListenerProvider,
      to.a_2<PromoConfig> promoConfigProvider, to.a_2<EventSender> eventSenderProvider,
      to.a_2<BillingController> billingControllerProvider) {
    return new LevelProvider(module, lanviTecListenerProvider, promoConfigProvider, eventSenderProvider, billingControllerProvider);
  }

  /**
   * Static path; the module result goes through pn.c_2.c.
   */
  public static PromoManager provideLevel(DrumModule module,
      LanviTecListener lanviTecListener, PromoConfig promoConfig,
      EventSender eventSender, BillingController billingController) {
    return pn.c_2.c(module.createPromoManager(lanviTecListener, promoConfig, eventSender, billingController));
  }
}
