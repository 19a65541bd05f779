package app.di3;

import integration.IntegrationPreferences;
import di.MultisubscriptionCheck;
import premiumscreen.PremiumPresenter;

/**
 * Supplies a PremiumPresenter built from IntegrationPreferences (clockProvider) and
 * MultisubscriptionCheck (hubProvider).
 */
public final class PresenterFactory implements to.a_2<PremiumPresenter> {
  private final DrumModule component;

  private final to.a_2<IntegrationPreferences> clockProvider;

  private final to.a_2<MultisubscriptionCheck> hubProvider;

  public PresenterFactory(DrumModule component, to.a_2<IntegrationPreferences> clockProvider,
      to.a_2<MultisubscriptionCheck> hubProvider) {
    this.component = component;
    this.clockProvider = clockProvider;
    this.hubProvider = hubProvider;
  }

  public static PresenterFactory create(DrumModule component,
      to.a_2<IntegrationPreferences> clockProvider, to.a_2<MultisubscriptionCheck> hubProvider) {
    return new PresenterFactory(component, clockProvider, hubProvider);
  }

  /**
   * Can be called directly with already-resolved dependencies when no provider objects are at
   * hand.
   */
  public static PremiumPresenter provide(DrumModule component, IntegrationPreferences clockProvider,
      MultisubscriptionCheck hubProvider) {
    return pn.c_2.c(component.createPremiumPresenter(clockProvider, hubProvider));
  }

  @Override
  public PremiumPresenter get() {
    // The preferences are fetched before the check on each call.
    return provide(component, clockProvider.get(), hubProvider.get());
  }
}
