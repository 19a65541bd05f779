package app.di3;

import android.content.Context;

import analytics2.AmplitudeAnalyst;
import analyst.Analyst;
import analyst.SubscriptionState;
import app.attribution.ConversionDataHandler;
import app.menu.Screen2;
import app.onboarding3.PurchaseScreenIdManager;
import session2.SessionManager;

/**
 * Yields the Analyst from module.createAnalyst, which needs seven dependencies including Screen2,
 * conversion data and subscription state; every get() goes back to the module.
 */
public final class SessionProvider implements to.a_2<Analyst> {
  private final DrumModule module;

  private final to.a_2<Context> contextProvider;

  private final to.a_2<Screen2> screen2Provider;

  private final to.a_2<AmplitudeAnalyst> amplitudeAnalystProvider;

  private final to.a_2<ConversionDataHandler> conversionDataHandlerProvider;

  private final to.a_2<PurchaseScreenIdManager> purchaseScreenIdManagerProvider;

  private final to.a_2<SessionManager> sessionManagerProvider;

  private final to.a_2<SubscriptionState> subscriptionStateProvider;

  /**
   * Holds seven providers; none is resolved here.
   */
  public SessionProvider(DrumModule module, to.a_2<Context> contextProvider,
      to.a_2<Screen2> screen2Provider, to.a_2<AmplitudeAnalyst> amplitudeAnalystProvider,
      to.a_2<ConversionDataHandler> conversionDataHandlerProvider,
      to.a_2<PurchaseScreenIdManager> purchaseScreenIdManagerProvider,
      to.a_2<SessionManager> sessionManagerProvider,
      to.a_2<SubscriptionState> subscriptionStateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.screen2Provider = screen2Provider;
    this.amplitudeAnalystProvider = amplitudeAnalystProvider;
    this.conversionDataHandlerProvider = conversionDataHandlerProvider;
    this.purchaseScreenIdManagerProvider = purchaseScreenIdManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.subscriptionStateProvider = subscriptionStateProvider;
  }

  @Override
  public Analyst get() {
    // Each get() resolves all seven in parameter order: context, Screen2, AmplitudeAnalyst,
    // conversion data handler, purchase screen id manager, session manager, subscription state. If
    // one throws, the later ones and the module call are skipped.
    return provideSession(module, contextProvider.get(), screen2Provider.get(), amplitudeAnalystProvider.get(), conversionDataHandlerProvider.get(), purchaseScreenIdManagerProvider.get(), sessionManagerProvider.get(), subscriptionStateProvider.get());
  }

  public static SessionProvider create(DrumModule module, to.a_2<Context> contextProvider,
      to.a_2<Screen2> screen2Provider, to.a_2<AmplitudeAnalyst> amplitudeAnalystProvider,
      to.a_2<ConversionDataHandler> conversionDataHandlerProvider,
      to.a_2<PurchaseScreenIdManager> purchaseScreenIdManagerProvider,
      to.a_2<SessionManager> sessionManagerProvider,
      to.a_2<SubscriptionState> subscriptionStateProvider) {
    return new SessionProvider(module, contextProvider, screen2Provider, amplitudeAnalystProvider, conversionDataHandlerProvider, purchaseScreenIdManagerProvider, sessionManagerProvider, subscriptionStateProvider);
  }

  /**
   * Static form for callers that already hold the seven values; the module result goes through
   * pn.c_2.c before it is returned.
   */
  public static Analyst provideSession(DrumModule module, Context context, Screen2 screen2,
      AmplitudeAnalyst amplitudeAnalyst, ConversionDataHandler conversionDataHandler,
      PurchaseScreenIdManager purchaseScreenIdManager, SessionManager sessionManager,
      SubscriptionState subscriptionState) {
    return pn.c_2.c(module.createAnalyst(context, screen2, amplitudeAnalyst, conversionDataHandler, purchaseScreenIdManager, sessionManager, subscriptionState));
  }
}
