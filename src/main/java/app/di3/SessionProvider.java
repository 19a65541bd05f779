package app.di3;

import android.content.Context;

import analytics2.AmplitudeAnalyst;
import analytics.Analyst;
import analyst.NotificationsLoggerWrapper;
import app.attribution.ConversionDataHandler;
import app.menu.PromoAnalyst;
import app.onboarding3.PurchaseScreenIdManager;
import session2.SessionManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields the Analyst from module.createAnalyst, which needs seven dependencies including PromoAnalyst,
 * conversion data and subscription state; every get() goes back to the module.
 */
public final class SessionProvider implements Provider<Analyst> {
  private final DrumModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PromoAnalyst> promoAnalystProvider;

  private final Provider<AmplitudeAnalyst> amplitudeAnalystProvider;

  private final Provider<ConversionDataHandler> conversionDataHandlerProvider;

  private final Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<NotificationsLoggerWrapper> subscriptionStateProvider;

  /**
   * Holds seven providers; none is resolved here.
   */
  public SessionProvider(DrumModule module, Provider<Context> contextProvider,
      Provider<PromoAnalyst> promoAnalystProvider, Provider<AmplitudeAnalyst> amplitudeAnalystProvider,
      Provider<ConversionDataHandler> conversionDataHandlerProvider,
      Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<NotificationsLoggerWrapper> subscriptionStateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.promoAnalystProvider = promoAnalystProvider;
    this.amplitudeAnalystProvider = amplitudeAnalystProvider;
    this.conversionDataHandlerProvider = conversionDataHandlerProvider;
    this.purchaseScreenIdManagerProvider = purchaseScreenIdManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.subscriptionStateProvider = subscriptionStateProvider;
  }

  @Override
  public Analyst get() {
    // Each get() resolves all seven in parameter order: context, PromoAnalyst, AmplitudeAnalyst,
    // conversion data handler, purchase screen id manager, session manager, subscription state. If
    // one throws, the later ones and the module call are skipped.
    return provideSession(module, contextProvider.get(), promoAnalystProvider.get(), amplitudeAnalystProvider.get(), conversionDataHandlerProvider.get(), purchaseScreenIdManagerProvider.get(), sessionManagerProvider.get(), subscriptionStateProvider.get());
  }

  public static SessionProvider create(DrumModule module, Provider<Context> contextProvider,
      Provider<PromoAnalyst> promoAnalystProvider, Provider<AmplitudeAnalyst> amplitudeAnalystProvider,
      Provider<ConversionDataHandler> conversionDataHandlerProvider,
      Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<NotificationsLoggerWrapper> subscriptionStateProvider) {
    return new SessionProvider(module, contextProvider, promoAnalystProvider, amplitudeAnalystProvider, conversionDataHandlerProvider, purchaseScreenIdManagerProvider, sessionManagerProvider, subscriptionStateProvider);
  }

  /**
   * Static form for callers that already hold the seven values; the module result goes through
   * Preconditions.requireNonNull before it is returned.
   */
  public static Analyst provideSession(DrumModule module, Context context, PromoAnalyst promoAnalyst,
      AmplitudeAnalyst amplitudeAnalyst, ConversionDataHandler conversionDataHandler,
      PurchaseScreenIdManager purchaseScreenIdManager, SessionManager sessionManager,
      NotificationsLoggerWrapper subscriptionState) {
    return Preconditions.requireNonNull(module.createAnalyst(context, promoAnalyst, amplitudeAnalyst, conversionDataHandler, purchaseScreenIdManager, sessionManager, subscriptionState));
  }
}
