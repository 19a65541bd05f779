package app.di3;

import app.feature.FeatureProvider;
import integration.IntegrationPreferences;
import di.MultisubscriptionCheck;
import offer.PremiumStateSource;

/**
 * Supplies a PremiumStateSource from DrumModule. clockProvider carries IntegrationPreferences,
 * hubProvider carries MultisubscriptionCheck and storeProvider carries FeatureProvider.
 */
public final class HandlerFactory implements to.a_2<PremiumStateSource> {
  private final DrumModule component;

  private final to.a_2<IntegrationPreferences> clockProvider;

  private final to.a_2<MultisubscriptionCheck> hubProvider;

  private final to.a_2<FeatureProvider> storeProvider;

  public HandlerFactory(DrumModule component,
      to.a_2<IntegrationPreferences> clockProvider, to.a_2<MultisubscriptionCheck> hubProvider,
      to.a_2<FeatureProvider> storeProvider) {
    this.component = component;
    this.clockProvider = clockProvider;
    this.hubProvider = hubProvider;
    this.storeProvider = storeProvider;
  }

  public static HandlerFactory create(DrumModule component,
      to.a_2<IntegrationPreferences> clockProvider, to.a_2<MultisubscriptionCheck> hubProvider,
      to.a_2<FeatureProvider> storeProvider) {
    return new HandlerFactory(component, clockProvider, hubProvider, storeProvider);
  }

  public static PremiumStateSource provide(DrumModule component,
      IntegrationPreferences clockProvider, MultisubscriptionCheck hubProvider,
      FeatureProvider storeProvider) {
    return pn.c_2.c(component.createPremiumStateSource(clockProvider, hubProvider, storeProvider));
  }

  @Override
  public PremiumStateSource get() {
    // The dependencies are fetched on every call, in argument order, before
    // createPremiumStateSource runs. Nothing is kept between calls.
    return provide(component, clockProvider.get(), hubProvider.get(), storeProvider.get());
  }
}
