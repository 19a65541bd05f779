/*
 * Produces the EventListener that ServicesModule.createCommonEvents builds from the application,
 * an EventLogger, Preferences and a SessionManager. The constructor and create only store the four
 * providers. Each get() pulls one value from every provider and hands them to the static
 * provideAppServices, which calls the module. No built instance is kept, so every get() reaches
 * the module again.
 */
package app.di3;

import com.dradario.realdrum.DrumApplication;

import db.Preferences;
import app.session.events.EventListener;
import app.logging.EventLogger;
import session2.SessionManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class AppServicesProvider implements Provider<EventListener> {
  private final ServicesModule servicesModule;

  private final Provider<DrumApplication> applicationProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  /**
   * Supplies the Preferences that is passed as the appStateTracker argument.
   */
  private final Provider<Preferences> appStateTrackerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public AppServicesProvider(ServicesModule servicesModule,
      Provider<DrumApplication> applicationProvider, Provider<EventLogger> eventLoggerProvider,
      Provider<Preferences> appStateTrackerProvider, Provider<SessionManager> sessionManagerProvider) {
    this.servicesModule = servicesModule;
    this.applicationProvider = applicationProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.appStateTrackerProvider = appStateTrackerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public EventListener get() {
    // Arguments are evaluated left to right, so the application is resolved first and the session
    // manager last. If one provider throws, the later ones and the module call are skipped.
    return provideAppServices(servicesModule, applicationProvider.get(), eventLoggerProvider.get(), appStateTrackerProvider.get(), sessionManagerProvider.get());
  }

  public static AppServicesProvider create(ServicesModule servicesModule,
      Provider<DrumApplication> applicationProvider, Provider<EventLogger> eventLoggerProvider,
      Provider<Preferences> appStateTrackerProvider, Provider<SessionManager> sessionManagerProvider) {
    return new AppServicesProvider(servicesModule, applicationProvider, eventLoggerProvider, appStateTrackerProvider, sessionManagerProvider);
  }

  /**
   * Static path; the module result goes through Preconditions.requireNonNull before it is returned.
   */
  public static EventListener provideAppServices(ServicesModule servicesModule,
      DrumApplication application, EventLogger eventLogger, Preferences appStateTracker,
      SessionManager sessionManager) {
    return Preconditions.requireNonNull(servicesModule.createCommonEvents(application, eventLogger, appStateTracker, sessionManager));
  }
}
