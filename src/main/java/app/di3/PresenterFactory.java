/*
 * Turns the IntegrationPreferences and MultisubscriptionCheck into a PremiumStatusSource through
 * DrumModule.createPremiumStatusRepository, and passes it through Preconditions.requireNonNull
 * before returning it. HandlerFactory takes the same two input types plus a FeatureProvider to
 * build a PremiumStateSource, so a change to either input type touches both factories.
 */
package app.di3;

import di.IntegrationPreferences;
import di.MultisubscriptionCheck;
import app.premium2.PremiumStatusSource;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a PremiumStatusSource built from IntegrationPreferences (clockProvider) and
 * MultisubscriptionCheck (hubProvider).
 */
public final class PresenterFactory implements Provider<PremiumStatusSource> {
  private final DrumModule component;

  private final Provider<IntegrationPreferences> clockProvider;

  private final Provider<MultisubscriptionCheck> hubProvider;

  public PresenterFactory(DrumModule component, Provider<IntegrationPreferences> clockProvider,
      Provider<MultisubscriptionCheck> hubProvider) {
    this.component = component;
    this.clockProvider = clockProvider;
    this.hubProvider = hubProvider;
  }

  public static PresenterFactory create(DrumModule component,
      Provider<IntegrationPreferences> clockProvider, Provider<MultisubscriptionCheck> hubProvider) {
    return new PresenterFactory(component, clockProvider, hubProvider);
  }

  public static PremiumStatusSource provide(DrumModule component, IntegrationPreferences clockProvider,
      MultisubscriptionCheck hubProvider) {
    return Preconditions.requireNonNull(component.createPremiumStatusRepository(clockProvider, hubProvider));
  }

  @Override
  public PremiumStatusSource get() {
    // clockProvider is resolved before hubProvider, both on every call, and this class keeps no
    // result between calls.
    return provide(component, clockProvider.get(), hubProvider.get());
  }
}
