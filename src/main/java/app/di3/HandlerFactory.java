/*
 * Supplies a PremiumStateSource built by DrumModule.createPremiumStateSource from
 * IntegrationPreferences, a MultisubscriptionCheck and a FeatureProvider, with the result passed
 * through Preconditions.requireNonNull. It takes the same first two inputs as PresenterFactory,
 * which builds a PremiumStatusSource from them, and adds the FeatureProvider.
 */
package app.di3;

import app.feature.FeatureProvider;
import di.IntegrationPreferences;
import di.MultisubscriptionCheck;
import offer.PremiumStateSource;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class HandlerFactory implements Provider<PremiumStateSource> {
  private final DrumModule component;

  private final Provider<IntegrationPreferences> clockProvider;

  private final Provider<MultisubscriptionCheck> hubProvider;

  private final Provider<FeatureProvider> storeProvider;

  public HandlerFactory(DrumModule component,
      Provider<IntegrationPreferences> clockProvider, Provider<MultisubscriptionCheck> hubProvider,
      Provider<FeatureProvider> storeProvider) {
    this.component = component;
    this.clockProvider = clockProvider;
    this.hubProvider = hubProvider;
    this.storeProvider = storeProvider;
  }

  public static HandlerFactory create(DrumModule component,
      Provider<IntegrationPreferences> clockProvider, Provider<MultisubscriptionCheck> hubProvider,
      Provider<FeatureProvider> storeProvider) {
    return new HandlerFactory(component, clockProvider, hubProvider, storeProvider);
  }

  public static PremiumStateSource provide(DrumModule component,
      IntegrationPreferences clockProvider, MultisubscriptionCheck hubProvider,
      FeatureProvider storeProvider) {
    return Preconditions.requireNonNull(component.createPremiumStateSource(clockProvider, hubProvider, storeProvider));
  }

  @Override
  public PremiumStateSource get() {
    // clockProvider, hubProvider and storeProvider are resolved in that order on every call; a
    // failure in any of them stops the build before the module is reached.
    return provide(component, clockProvider.get(), hubProvider.get(), storeProvider.get());
  }
}
