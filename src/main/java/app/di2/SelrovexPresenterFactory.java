package app.di2;

import app.purchase2.EventService;
import app.purchase2.SelroVexAnalytics;
import app.storage.PromoItemMapper;
import consent.ConsentManager;
import lanvitec.CrossPromoListener;
import analytics.Analyst;
import app.di.internal.Preconditions;
import selrovex.view.SelrovexInteractor;
import selrovex.view.SelrovexPresenter;
import javax.inject.Provider;

/**
 * Builds selrovex.view.SelrovexPresenter. The menu presenter it depends on shares the simple name,
 * so it stays fully qualified as app.menu.SelrovexPresenter; importing it would clash with the
 * imported view type.
 */
public final class SelrovexPresenterFactory implements Provider {
  private final SelrovexModule serviceModule;

  private final Provider<SelrovexInteractor> selrovexInteractorProvider;

  private final Provider<SelroVexAnalytics> selroVexAnalyticsProvider;

  private final Provider<PromoItemMapper> promoItemMapperProvider;

  private final Provider<Analyst> analystProvider;

  private final Provider<app.menu.SelrovexPresenter> menuPresenterProvider;

  private final Provider<CrossPromoListener> crossPromoListenerProvider;

  private final Provider<EventService> eventServiceProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  /**
   * Each of the nine providers has a distinct type, so a swapped argument is a compile error, not
   * a silent misbinding.
   */
  public SelrovexPresenterFactory(SelrovexModule serviceModule, Provider<SelrovexInteractor> selrovexInteractorProvider,
      Provider<SelroVexAnalytics> selroVexAnalyticsProvider, Provider<PromoItemMapper> promoItemMapperProvider,
      Provider<Analyst> analystProvider, Provider<app.menu.SelrovexPresenter> menuPresenterProvider,
      Provider<CrossPromoListener> crossPromoListenerProvider, Provider<EventService> eventServiceProvider,
      Provider<ConsentManager> consentManagerProvider) {
    this.serviceModule = serviceModule;
    this.selrovexInteractorProvider = selrovexInteractorProvider;
    this.selroVexAnalyticsProvider = selroVexAnalyticsProvider;
    this.promoItemMapperProvider = promoItemMapperProvider;
    this.analystProvider = analystProvider;
    this.menuPresenterProvider = menuPresenterProvider;
    this.crossPromoListenerProvider = crossPromoListenerProvider;
    this.eventServiceProvider = eventServiceProvider;
    this.consentManagerProvider = consentManagerProvider;
  }

  public static SelrovexPresenterFactory create(SelrovexModule serviceModule,
      Provider<SelrovexInteractor> selrovexInteractorProvider, Provider<SelroVexAnalytics> selroVexAnalyticsProvider,
      Provider<PromoItemMapper> promoItemMapperProvider, Provider<Analyst> analystProvider,
      Provider<app.menu.SelrovexPresenter> menuPresenterProvider,
      Provider<CrossPromoListener> crossPromoListenerProvider, Provider<EventService> eventServiceProvider,
      Provider<ConsentManager> consentManagerProvider) {
    return new SelrovexPresenterFactory(serviceModule, selrovexInteractorProvider, selroVexAnalyticsProvider, promoItemMapperProvider, analystProvider, menuPresenterProvider, crossPromoListenerProvider, eventServiceProvider, consentManagerProvider);
  }

  /**
   * Arguments pass to createSelrovexPresenter unchanged and in this order; the interactor arrives
   * as model and the analytics as manager.
   */
  public static SelrovexPresenter provideSelrovexPresenter(SelrovexModule serviceModule,
      SelrovexInteractor model, SelroVexAnalytics manager, PromoItemMapper mapper,
      Analyst events, app.menu.SelrovexPresenter presenter, CrossPromoListener crossPromoListener,
      EventService service, ConsentManager consentManager) {
    return Preconditions.requireNonNull(serviceModule.createSelrovexPresenter(model, manager, mapper, events, presenter, crossPromoListener, service, consentManager));
  }

  @Override
  public SelrovexPresenter get() {
    // All nine providers are resolved left to right on every call, and nothing is kept afterwards;
    // one provider throwing aborts the call before the later ones run.
    return provideSelrovexPresenter(serviceModule, selrovexInteractorProvider.get(), selroVexAnalyticsProvider.get(), promoItemMapperProvider.get(), analystProvider.get(), menuPresenterProvider.get(), crossPromoListenerProvider.get(), eventServiceProvider.get(), consentManagerProvider.get());
  }
}
