/*
 * get() resolves the PromoManager, the type LevelProvider builds from four inputs, so each call
 * can trigger that larger construction before the module runs; the class keeps only the module and
 * the provider.
 */
package app.di3;

import app.menu.PromoAnalyst;
import app.rx.PromoManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields PromoAnalyst through module.createPromoEventAnalyst, which needs the PromoManager.
 */
public final class ResourceProvider implements Provider<PromoAnalyst> {
  private final DrumModule module;

  private final Provider<PromoManager> promoManagerProvider;

  public ResourceProvider(DrumModule module, Provider<PromoManager> promoManagerProvider) {
    this.module = module;
    this.promoManagerProvider = promoManagerProvider;
  }

  @Override
  public PromoAnalyst get() {
    return provideResources(module, promoManagerProvider.get());
  }

  public static ResourceProvider create(DrumModule module,
      Provider<PromoManager> promoManagerProvider) {
    return new ResourceProvider(module, promoManagerProvider);
  }

  public static PromoAnalyst provideResources(DrumModule module, PromoManager promoManager) {
    return Preconditions.requireNonNull(module.createPromoEventAnalyst(promoManager));
  }
}
