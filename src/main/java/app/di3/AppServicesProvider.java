package app.di3;

import com.dradario.realdrum.DrumApplication;

import db.AppStateTracker;
import app.session.events.EventListener;
import logging.EventLogger;
import session2.SessionManager;

/**
 * Yields EventListener from servicesModule.createCommonEvents, which takes the application, event
 * logger, state tracker and session manager.
 */
public final class AppServicesProvider implements to.a_2<EventListener> {
  private final ServicesModule servicesModule;

  private final to.a_2<DrumApplication> applicationProvider;

  private final to.a_2<EventLogger> eventLoggerProvider;

  private final to.a_2<AppStateTracker> appStateTrackerProvider;

  private final to.a_2<SessionManager> sessionManagerProvider;

  /**
   * Stores the four providers only; nothing is resolved at construction.
   */
  public AppServicesProvider(ServicesModule servicesModule,
      to.a_2<DrumApplication> applicationProvider, to.a_2<EventLogger> eventLoggerProvider,
      to.a_2<AppStateTracker> appStateTrackerProvider, to.a_2<SessionManager> sessionManagerProvider) {
    this.servicesModule = servicesModule;
    this.applicationProvider = applicationProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.appStateTrackerProvider = appStateTrackerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public EventListener get() {
    // All four dependencies are resolved on every call, left to right, before createCommonEvents
    // runs; if one provider throws, the later ones are skipped.
    return provideAppServices(servicesModule, applicationProvider.get(), eventLoggerProvider.get(), appStateTrackerProvider.get(), sessionManagerProvider.get());
  }

  public static AppServicesProvider create(ServicesModule servicesModule,
      to.a_2<DrumApplication> applicationProvider, to.a_2<EventLogger> eventLoggerProvider,
      to.a_2<AppStateTracker> appStateTrackerProvider, to.a_2<SessionManager> sessionManagerProvider) {
    return new AppServicesProvider(servicesModule, applicationProvider, eventLoggerProvider, appStateTrackerProvider, sessionManagerProvider);
  }

  /**
   * Static path; the module result goes through pn.c_2.c before it is returned.
   */
  public static EventListener provideAppServices(ServicesModule servicesModule,
      DrumApplication application, EventLogger eventLogger, AppStateTracker appStateTracker,
      SessionManager sessionManager) {
    return pn.c_2.c(servicesModule.createCommonEvents(application, eventLogger, appStateTracker, sessionManager));
  }
}
