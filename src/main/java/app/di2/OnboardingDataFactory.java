/*
 * Builds OnboardingData by combining a FeatureProvider, an OnboardingPageSelector and an
 * OnboardingTypesRepository through OnboardingModule.createOnboardingModel. get() resolves the
 * three providers on every call and forwards them, with the stored module, to the static
 * provideOnboardingData.
 */
package app.di2;

import app.feature.FeatureProvider;
import app.onboarding3.OnboardingTypesRepository;
import onboarding.OnboardingPageSelector;
import onboarding7.OnboardingData;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class OnboardingDataFactory implements Provider {
  private final OnboardingModule toolsModule;

  private final Provider<FeatureProvider> featureProvider;

  private final Provider<OnboardingPageSelector> onboardingPageSelectorProvider;

  /**
   * OnboardingTypesRepositoryFactory in this package supplies this type from AppModule.
   */
  private final Provider<OnboardingTypesRepository> onboardingTypesRepositoryProvider;

  public OnboardingDataFactory(OnboardingModule toolsModule, Provider<FeatureProvider> featureProvider,
      Provider<OnboardingPageSelector> onboardingPageSelectorProvider,
      Provider<OnboardingTypesRepository> onboardingTypesRepositoryProvider) {
    this.toolsModule = toolsModule;
    this.featureProvider = featureProvider;
    this.onboardingPageSelectorProvider = onboardingPageSelectorProvider;
    this.onboardingTypesRepositoryProvider = onboardingTypesRepositoryProvider;
  }

  public static OnboardingDataFactory create(OnboardingModule toolsModule,
      Provider<FeatureProvider> featureProvider, Provider<OnboardingPageSelector> onboardingPageSelectorProvider,
      Provider<OnboardingTypesRepository> onboardingTypesRepositoryProvider) {
    return new OnboardingDataFactory(toolsModule, featureProvider, onboardingPageSelectorProvider, onboardingTypesRepositoryProvider);
  }

  /**
   * The arguments reach createOnboardingModel in the order they arrive: feature provider, then
   * page selector, then repository. All three have distinct types, so a swap would fail to compile
   * rather than send a value to the wrong place.
   */
  public static OnboardingData provideOnboardingData(OnboardingModule toolsModule,
      FeatureProvider featureProvider, OnboardingPageSelector onboardingPageSelector,
      OnboardingTypesRepository onboardingRepository) {
    return Preconditions.requireNonNull(toolsModule.createOnboardingModel(featureProvider, onboardingPageSelector, onboardingRepository));
  }

  @Override
  public OnboardingData get() {
    // Providers are resolved left to right, feature provider first. If one throws, the later ones
    // are not asked and the module is never called.
    return provideOnboardingData(toolsModule, featureProvider.get(), onboardingPageSelectorProvider.get(), onboardingTypesRepositoryProvider.get());
  }
}
