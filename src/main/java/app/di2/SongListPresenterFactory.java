/*
 * Builds the song list presenter for dependency injection. get() takes one value from each of the
 * nine providers and hands them, with the module, to provideSongListPresenter. That method calls
 * the module's createSongListPresenter and returns the result through
 * Preconditions.requireNonNull. create is a static shortcut to the constructor with the same
 * arguments. Whether the presenter's dependencies are shared between presenters is up to the
 * providers passed in.
 */
package app.di2;

import app.purchase2.EventService;
import app.purchase2.SongListAnalytics;
import app.storage.PromoItemMapper;
import consent.ConsentManager;
import lanvitec.CrossPromoListener;
import analytics.Analyst;
import app.di.internal.Preconditions;
import selrovex.view.SongListInteractor;
import selrovex.view.SongListPresenter;
import javax.inject.Provider;

/**
 * Builds selrovex.view.SongListPresenter. The menu presenter it depends on shares the simple name,
 * so it stays fully qualified as app.menu.SongListPresenter; importing it would clash with the
 * imported view type.
 */
public final class SongListPresenterFactory implements Provider {
  /**
   * The module that constructs the presenter; the same instance is used for every get().
   */
  private final SongListModule serviceModule;

  private final Provider<SongListInteractor> songListInteractorProvider;

  private final Provider<SongListAnalytics> songListAnalyticsProvider;

  private final Provider<PromoItemMapper> promoItemMapperProvider;

  private final Provider<Analyst> analystProvider;

  private final Provider<app.menu.SongListPresenter> menuPresenterProvider;

  private final Provider<CrossPromoListener> crossPromoListenerProvider;

  private final Provider<EventService> eventServiceProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  /**
   * Only the providers are stored here. No dependency is resolved until get(), so building the
   * factory creates none of them.
   */
  public SongListPresenterFactory(SongListModule serviceModule, Provider<SongListInteractor> songListInteractorProvider,
      Provider<SongListAnalytics> songListAnalyticsProvider, Provider<PromoItemMapper> promoItemMapperProvider,
      Provider<Analyst> analystProvider, Provider<app.menu.SongListPresenter> menuPresenterProvider,
      Provider<CrossPromoListener> crossPromoListenerProvider, Provider<EventService> eventServiceProvider,
      Provider<ConsentManager> consentManagerProvider) {
    this.serviceModule = serviceModule;
    this.songListInteractorProvider = songListInteractorProvider;
    this.songListAnalyticsProvider = songListAnalyticsProvider;
    this.promoItemMapperProvider = promoItemMapperProvider;
    this.analystProvider = analystProvider;
    this.menuPresenterProvider = menuPresenterProvider;
    this.crossPromoListenerProvider = crossPromoListenerProvider;
    this.eventServiceProvider = eventServiceProvider;
    this.consentManagerProvider = consentManagerProvider;
  }

  /**
   * The arguments match the constructor's one for one and in the same order, so a swap of two
   * providers of different types fails to compile.
   */
  public static SongListPresenterFactory create(SongListModule serviceModule,
      Provider<SongListInteractor> songListInteractorProvider, Provider<SongListAnalytics> songListAnalyticsProvider,
      Provider<PromoItemMapper> promoItemMapperProvider, Provider<Analyst> analystProvider,
      Provider<app.menu.SongListPresenter> menuPresenterProvider,
      Provider<CrossPromoListener> crossPromoListenerProvider, Provider<EventService> eventServiceProvider,
      Provider<ConsentManager> consentManagerProvider) {
    return new SongListPresenterFactory(serviceModule, songListInteractorProvider, songListAnalyticsProvider, promoItemMapperProvider, analystProvider, menuPresenterProvider, crossPromoListenerProvider, eventServiceProvider, consentManagerProvider);
  }

  /**
   * Arguments pass to createSongListPresenter unchanged and in this order; the interactor arrives
   * as model and the analytics as manager.
   */
  public static SongListPresenter provideSongListPresenter(SongListModule serviceModule,
      SongListInteractor model, SongListAnalytics manager, PromoItemMapper mapper,
      Analyst events, app.menu.SongListPresenter presenter, CrossPromoListener crossPromoListener,
      EventService service, ConsentManager consentManager) {
    // Takes values that are already resolved and does no provider lookups. get() is one caller and
    // resolves all providers first.
    return Preconditions.requireNonNull(serviceModule.createSongListPresenter(model, manager, mapper, events, presenter, crossPromoListener, service, consentManager));
  }

  @Override
  public SongListPresenter get() {
    // Each provider is read once per call, in the order of the argument list. Calling get() twice
    // asks every provider again and has the module build a second presenter.
    return provideSongListPresenter(serviceModule, songListInteractorProvider.get(), songListAnalyticsProvider.get(), promoItemMapperProvider.get(), analystProvider.get(), menuPresenterProvider.get(), crossPromoListenerProvider.get(), eventServiceProvider.get(), consentManagerProvider.get());
  }
}
