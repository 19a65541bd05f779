/*
 * Builds an AttributionViewModel by resolving five separate providers (FeatureProvider,
 * PushHandler, OnboardingTypesRepository, PurchaseScreenIdManager and HtmlViewProvider) and
 * passing the instances to DrumModule.createAttributionViewModel in that order; the result goes
 * through Preconditions.requireNonNull. configProvider carries the FeatureProvider and
 * sessionProvider the HtmlViewProvider, so argument position, not field name, decides where each
 * input lands.
 */
package app.di3;

import app.onboarding.attribution.AttributionViewModel;
import app.onboarding.attribution.HtmlViewProvider;
import app.feature.FeatureProvider;
import app.onboarding3.OnboardingTypesRepository;
import app.onboarding3.PurchaseScreenIdManager;
import app.push.PushHandler;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class CompositeServiceFactory implements Provider<AttributionViewModel> {
  private final DrumModule component;

  private final Provider<FeatureProvider> configProvider;

  private final Provider<PushHandler> repositoryProvider;

  private final Provider<OnboardingTypesRepository> clientProvider;

  private final Provider<PurchaseScreenIdManager> storeProvider;

  /**
   * PrefsFactory also supplies this HtmlViewProvider type, building it from a Context.
   */
  private final Provider<HtmlViewProvider> sessionProvider;

  /**
   * The constructor only stores the six references; no provider is touched until get().
   */
  public CompositeServiceFactory(DrumModule component,
      Provider<FeatureProvider> configProvider, Provider<PushHandler> repositoryProvider,
      Provider<OnboardingTypesRepository> clientProvider, Provider<PurchaseScreenIdManager> storeProvider,
      Provider<HtmlViewProvider> sessionProvider) {
    this.component = component;
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientProvider = clientProvider;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
  }

  public static CompositeServiceFactory create(DrumModule component,
      Provider<FeatureProvider> configProvider, Provider<PushHandler> repositoryProvider,
      Provider<OnboardingTypesRepository> clientProvider, Provider<PurchaseScreenIdManager> storeProvider,
      Provider<HtmlViewProvider> sessionProvider) {
    return new CompositeServiceFactory(component, configProvider, repositoryProvider, clientProvider, storeProvider, sessionProvider);
  }

  public static AttributionViewModel provide(DrumModule component, FeatureProvider configProvider,
      PushHandler repositoryProvider, OnboardingTypesRepository clientProvider,
      PurchaseScreenIdManager storeProvider, HtmlViewProvider sessionProvider) {
    return Preconditions.requireNonNull(component.createAttributionViewModel(configProvider, repositoryProvider, clientProvider, storeProvider, sessionProvider));
  }

  @Override
  public AttributionViewModel get() {
    // All five providers are resolved left to right on every call, before the module method runs;
    // if any get() throws, createAttributionViewModel is never reached. No view model is kept
    // between calls.
    return provide(component, configProvider.get(), repositoryProvider.get(), clientProvider.get(), storeProvider.get(), sessionProvider.get());
  }
}
