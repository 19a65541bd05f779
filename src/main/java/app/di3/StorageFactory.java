/*
 * Supplies a FeatureProvider built by DrumModule.createRemoteFeatureProvider from a PromoManager,
 * with the result passed through Preconditions.requireNonNull. FeatureProvider is an input type of
 * both HandlerFactory and CompositeServiceFactory.
 */
package app.di3;

import app.feature.FeatureProvider;
import app.rx.PromoManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class StorageFactory implements Provider<FeatureProvider> {
  private final DrumModule component;

  private final Provider<PromoManager> settingsProvider;

  public StorageFactory(DrumModule component, Provider<PromoManager> settingsProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
  }

  public static StorageFactory create(DrumModule component,
      Provider<PromoManager> settingsProvider) {
    return new StorageFactory(component, settingsProvider);
  }

  public static FeatureProvider provide(DrumModule component, PromoManager settingsProvider) {
    return Preconditions.requireNonNull(component.createRemoteFeatureProvider(settingsProvider));
  }

  @Override
  public FeatureProvider get() {
    // The PromoManager is resolved on each call, and no FeatureProvider is kept here.
    return provide(component, settingsProvider.get());
  }
}
