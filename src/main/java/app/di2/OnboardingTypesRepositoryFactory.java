/*
 * Supplies the OnboardingTypesRepository from AppModule.provideOnboardingTypesRepository.
 * OnboardingDataFactory takes a Provider of this type as its last dependency.
 */
package app.di2;

import app.onboarding3.OnboardingTypesRepository;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class OnboardingTypesRepositoryFactory implements Provider {
  private final AppModule component;

  public OnboardingTypesRepositoryFactory(AppModule component) {
    this.component = component;
  }

  public static OnboardingTypesRepositoryFactory create(AppModule module) {
    return new OnboardingTypesRepositoryFactory(module);
  }

  public static OnboardingTypesRepository provideOnboardingTypesRepository(AppModule instance) {
    return Preconditions.requireNonNull(instance.provideOnboardingTypesRepository());
  }

  /**
   * Each call reaches the module again, so whether callers share one repository depends on
   * AppModule.
   */
  @Override
  public OnboardingTypesRepository get() {
    return provideOnboardingTypesRepository(component);
  }
}
