/*
 * Assembles an OnboardingTypesRepository from five inputs: a FeatureProvider, a PreferenceStore,
 * an Android Context, IntegrationPreferences and a MultisubscriptionCheck.
 * DrumModule.createOnboardingTypesRepository combines them. The constructor and create only store
 * the five providers, so no input is built until get() runs. Each get() pulls a value from every
 * provider and passes them to provideFeatureBundle in the same order as the module method's
 * parameters.
 */
package app.di3;

import android.content.Context;

import app.feature.FeatureProvider;
import di.IntegrationPreferences;
import di.MultisubscriptionCheck;
import app.prefs3.PreferenceStore;
import app.onboarding3.OnboardingTypesRepository;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class FeatureBundleProvider implements Provider<OnboardingTypesRepository> {
  private final DrumModule module;

  private final Provider<FeatureProvider> featureProvider;

  /**
   * PreferenceStore is also the type DatabaseProvider supplies, so a graph can hand that provider
   * in here.
   */
  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<Context> contextProvider;

  private final Provider<IntegrationPreferences> integrationPreferencesProvider;

  private final Provider<MultisubscriptionCheck> multisubscriptionCheckProvider;

  public FeatureBundleProvider(DrumModule module, Provider<FeatureProvider> featureProvider,
      Provider<PreferenceStore> preferenceStoreProvider, Provider<Context> contextProvider,
      Provider<IntegrationPreferences> integrationPreferencesProvider,
      Provider<MultisubscriptionCheck> multisubscriptionCheckProvider) {
    this.module = module;
    this.featureProvider = featureProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.contextProvider = contextProvider;
    this.integrationPreferencesProvider = integrationPreferencesProvider;
    this.multisubscriptionCheckProvider = multisubscriptionCheckProvider;
  }

  @Override
  public OnboardingTypesRepository get() {
    // Evaluation runs left to right: the FeatureProvider is resolved first and the
    // MultisubscriptionCheck last. A provider that throws stops the later ones and the module
    // call.
    return provideFeatureBundle(module, featureProvider.get(), preferenceStoreProvider.get(), contextProvider.get(), integrationPreferencesProvider.get(), multisubscriptionCheckProvider.get());
  }

  public static FeatureBundleProvider create(DrumModule module,
      Provider<FeatureProvider> featureProvider,
      Provider<PreferenceStore> preferenceStoreProvider, Provider<Context> contextProvider,
      Provider<IntegrationPreferences> integrationPreferencesProvider,
      Provider<MultisubscriptionCheck> multisubscriptionCheckProvider) {
    return new FeatureBundleProvider(module, featureProvider, preferenceStoreProvider, contextProvider, integrationPreferencesProvider, multisubscriptionCheckProvider);
  }

  /**
   * Static form for callers that already hold the dependencies; the module result passes through
   * Preconditions.requireNonNull before it is returned.
   */
  public static OnboardingTypesRepository provideFeatureBundle(DrumModule module,
      FeatureProvider featureProvider, PreferenceStore preferenceStore, Context context,
      IntegrationPreferences integrationPreferences,
      MultisubscriptionCheck multisubscriptionCheck) {
    // The module receives the arguments in this method's parameter order, with the Context placed
    // between the store and the integration preferences.
    return Preconditions.requireNonNull(module.createOnboardingTypesRepository(featureProvider, preferenceStore, context, integrationPreferences, multisubscriptionCheck));
  }
}
