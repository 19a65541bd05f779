/*
 * Supplies an AttributionViewModel taken from AppModule.provideTrialInfoHolder; get() only
 * forwards the stored module to the static method.
 */
package app.di2;

import app.onboarding.attribution.AttributionViewModel;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class AttributionViewModelFactory implements Provider {
  private final AppModule component;

  public AttributionViewModelFactory(AppModule component) {
    this.component = component;
  }

  public static AttributionViewModelFactory create(AppModule module) {
    return new AttributionViewModelFactory(module);
  }

  /**
   * Static, so the view model can be obtained from a module without a factory instance; it needs
   * no other dependency.
   */
  public static AttributionViewModel provideAttributionViewModel(AppModule instance) {
    return Preconditions.requireNonNull(instance.provideTrialInfoHolder());
  }

  @Override
  public AttributionViewModel get() {
    return provideAttributionViewModel(component);
  }
}
