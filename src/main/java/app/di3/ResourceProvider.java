package app.di3;

import app.menu.Screen2;
import app.rx.PromoManager;

/**
 * Yields Screen2 through module.createPromoEventAnalyst, which needs the PromoManager.
 */
public final class ResourceProvider implements to.a_2<Screen2> {
  private final DrumModule module;

  private final to.a_2<PromoManager> promoManagerProvider;

  public ResourceProvider(DrumModule module, to.a_2<PromoManager> promoManagerProvider) {
    this.module = module;
    this.promoManagerProvider = promoManagerProvider;
  }

  @Override
  public Screen2 get() {
    // PromoManager is resolved at each get(), so creating this factory does not build it.
    return provideResources(module, promoManagerProvider.get());
  }

  public static ResourceProvider create(DrumModule module,
      to.a_2<PromoManager> promoManagerProvider) {
    return new ResourceProvider(module, promoManagerProvider);
  }

  public static Screen2 provideResources(DrumModule module, PromoManager promoManager) {
    return pn.c_2.c(module.createPromoEventAnalyst(promoManager));
  }
}
