package app.di3;

import app.onboarding.attribution.AttributionViewModel;
import app.onboarding.attribution.HtmlViewProvider;
import app.feature.FeatureProvider;
import app.onboarding3.OnboardingTypesRepository;
import app.onboarding3.PurchaseScreenIdManager;
import app.push.PushHandler;

/**
 * Supplies an AttributionViewModel built by DrumModule from five dependencies. The field names do
 * not follow their types: configProvider carries the FeatureProvider and sessionProvider the
 * HtmlViewProvider.
 */
public final class CompositeServiceFactory implements to.a_2<AttributionViewModel> {
  private final DrumModule component;

  private final to.a_2<FeatureProvider> configProvider;

  private final to.a_2<PushHandler> repositoryProvider;

  private final to.a_2<OnboardingTypesRepository> clientProvider;

  private final to.a_2<PurchaseScreenIdManager> storeProvider;

  private final to.a_2<HtmlViewProvider> sessionProvider;

  public CompositeServiceFactory(DrumModule component,
      to.a_2<FeatureProvider> configProvider, to.a_2<PushHandler> repositoryProvider,
      to.a_2<OnboardingTypesRepository> clientProvider, to.a_2<PurchaseScreenIdManager> storeProvider,
      to.a_2<HtmlViewProvider> sessionProvider) {
    this.component = component;
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientProvider = clientProvider;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
  }

  public static CompositeServiceFactory create(DrumModule component,
      to.a_2<FeatureProvider> configProvider, to.a_2<PushHandler> repositoryProvider,
      to.a_2<OnboardingTypesRepository> clientProvider, to.a_2<PurchaseScreenIdManager> storeProvider,
      to.a_2<HtmlViewProvider> sessionProvider) {
    return new CompositeServiceFactory(component, configProvider, repositoryProvider, clientProvider, storeProvider, sessionProvider);
  }

  /**
   * Callers that already hold the five values can build the view model directly, without provider
   * objects.
   */
  public static AttributionViewModel provide(DrumModule component, FeatureProvider configProvider,
      PushHandler repositoryProvider, OnboardingTypesRepository clientProvider,
      PurchaseScreenIdManager storeProvider, HtmlViewProvider sessionProvider) {
    return pn.c_2.c(component.createAttributionViewModel(configProvider, repositoryProvider, clientProvider, storeProvider, sessionProvider));
  }

  @Override
  public AttributionViewModel get() {
    // Keeps no instance. Every call fetches all five dependencies again, left to right, and then
    // calls the module. If any provider throws, the later ones are not reached.
    return provide(component, configProvider.get(), repositoryProvider.get(), clientProvider.get(), storeProvider.get(), sessionProvider.get());
  }
}
