package app.di3;

import integration.IntegrationPreferences;
import di.MultisubscriptionCheck;
import premiumscreen.PremiumPresenter;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a PremiumPresenter built from IntegrationPreferences (clockProvider) and
 * MultisubscriptionCheck (hubProvider).
 */
public final class PresenterFactory implements Provider<PremiumPresenter> {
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

  /**
   * Can be called directly with already-resolved dependencies when no provider objects are at
   * hand.
   */
  public static PremiumPresenter provide(DrumModule component, IntegrationPreferences clockProvider,
      MultisubscriptionCheck hubProvider) {
    return Preconditions.requireNonNull(component.createPremiumPresenter(clockProvider, hubProvider));
  }

  @Override
  public PremiumPresenter get() {
    // The preferences are fetched before the check on each call.
    return provide(component, clockProvider.get(), hubProvider.get());
  }
}
