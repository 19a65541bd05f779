package app.di3;

import app.feature.FeatureProvider;
import app.rx.PromoManager;

/**
 * Supplies the FeatureProvider from createRemoteFeatureProvider, which depends on a PromoManager
 * (settingsProvider).
 */
public final class StorageFactory implements to.a_2<FeatureProvider> {
  private final DrumModule component;

  private final to.a_2<PromoManager> settingsProvider;

  public StorageFactory(DrumModule component, to.a_2<PromoManager> settingsProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
  }

  public static StorageFactory create(DrumModule component,
      to.a_2<PromoManager> settingsProvider) {
    return new StorageFactory(component, settingsProvider);
  }

  public static FeatureProvider provide(DrumModule component, PromoManager settingsProvider) {
    return pn.c_2.c(component.createRemoteFeatureProvider(settingsProvider));
  }

  @Override
  public FeatureProvider get() {
    // The PromoManager is fetched on each call.
    return provide(component, settingsProvider.get());
  }
}
