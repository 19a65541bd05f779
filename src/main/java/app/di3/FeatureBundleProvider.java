package app.di3;

import android.content.Context;

import app.feature.FeatureProvider;
import integration.IntegrationPreferences;
import di.MultisubscriptionCheck;
import app.prefs3.PreferenceStore;
import app.onboarding3.OnboardingTypesRepository;

/**
 * Despite the class name, this yields the OnboardingTypesRepository from
 * module.createOnboardingTypesRepository.
 */
public final class FeatureBundleProvider implements to.a_2<OnboardingTypesRepository> {
  private final DrumModule module;

  private final to.a_2<FeatureProvider> featureProvider;

  private final to.a_2<PreferenceStore> preferenceStoreProvider;

  private final to.a_2<Context> contextProvider;

  private final to.a_2<IntegrationPreferences> integrationPreferencesProvider;

  private final to.a_2<MultisubscriptionCheck> multisubscriptionCheckProvider;

  /**
   * Only stores the five providers; none is resolved until get().
   */
  public FeatureBundleProvider(DrumModule module, to.a_2<FeatureProvider> featureProvider,
      to.a_2<PreferenceStore> preferenceStoreProvider, to.a_2<Context> contextProvider,
      to.a_2<IntegrationPreferences> integrationPreferencesProvider,
      to.a_2<MultisubscriptionCheck> multisubscriptionCheckProvider) {
    this.module = module;
    this.featureProvider = featureProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.contextProvider = contextProvider;
    this.integrationPreferencesProvider = integrationPreferencesProvider;
    this.multisubscriptionCheckProvider = multisubscriptionCheckProvider;
  }

  @Override
  public OnboardingTypesRepository get() {
    // Resolves all five dependencies on each call, left to right in parameter order, then hands
    // them to the module; no result is cached here.
    return provideFeatureBundle(module, featureProvider.get(), preferenceStoreProvider.get(), contextProvider.get(), integrationPreferencesProvider.get(), multisubscriptionCheckProvider.get());
  }

  public static FeatureBundleProvider create(DrumModule module,
      to.a_2<FeatureProvider> featureProvider,
      to.a_2<PreferenceStore> preferenceStoreProvider, to.a_2<Context> contextProvider,
      to.a_2<IntegrationPreferences> integrationPreferencesProvider,
      to.a_2<MultisubscriptionCheck> multisubscriptionCheckProvider) {
    return new FeatureBundleProvider(module, featureProvider, preferenceStoreProvider, contextProvider, integrationPreferencesProvider, multisubscriptionCheckProvider);
  }

  /**
   * Static form for callers that already hold the dependencies; the module result passes through
   * pn.c_2.c before it is returned.
   */
  public static OnboardingTypesRepository provideFeatureBundle(DrumModule module,
      FeatureProvider featureProvider, PreferenceStore preferenceStore, Context context,
      IntegrationPreferences integrationPreferences,
      MultisubscriptionCheck multisubscriptionCheck) {
    return pn.c_2.c(module.createOnboardingTypesRepository(featureProvider, preferenceStore, context, integrationPreferences, multisubscriptionCheck));
  }
}
