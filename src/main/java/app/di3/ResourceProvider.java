package app.di3;

import app.menu.Screen2;
import app.rx.PromoManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields Screen2 through module.createPromoEventAnalyst, which needs the PromoManager.
 */
public final class ResourceProvider implements Provider<Screen2> {
  private final DrumModule module;

  private final Provider<PromoManager> promoManagerProvider;

  public ResourceProvider(DrumModule module, Provider<PromoManager> promoManagerProvider) {
    this.module = module;
    this.promoManagerProvider = promoManagerProvider;
  }

  @Override
  public Screen2 get() {
    // PromoManager is resolved at each get(), so creating this factory does not build it.
    return provideResources(module, promoManagerProvider.get());
  }

  public static ResourceProvider create(DrumModule module,
      Provider<PromoManager> promoManagerProvider) {
    return new ResourceProvider(module, promoManagerProvider);
  }

  public static Screen2 provideResources(DrumModule module, PromoManager promoManager) {
    return Preconditions.requireNonNull(module.createPromoEventAnalyst(promoManager));
  }
}
