/*
 * Supplies the FeatureProvider from AppModule.provideFeatureProvider. MenuPresenterFactory,
 * OnboardingDataFactory and other factories here take a Provider of this type.
 */
package app.di2;

import app.feature.FeatureProvider;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class FeatureProviderFactory implements Provider {
  private final AppModule component;

  public FeatureProviderFactory(AppModule component) {
    this.component = component;
  }

  public static FeatureProviderFactory create(AppModule module) {
    return new FeatureProviderFactory(module);
  }

  /**
   * Needs only the module, so there are no providers to resolve.
   */
  public static FeatureProvider provideFeatureProvider(AppModule instance) {
    return Preconditions.requireNonNull(instance.provideFeatureProvider());
  }

  @Override
  public FeatureProvider get() {
    return provideFeatureProvider(component);
  }
}
