package app.di3;

import session2.SessionManager;

/**
 * Supplies a SessionManager from DrumModule.getUserSessionManager. It takes no dependencies and
 * keeps no instance.
 */
public final class PreferencesFactory implements to.a_2<SessionManager> {
  private final DrumModule component;

  public PreferencesFactory(DrumModule component) {
    this.component = component;
  }

  public static PreferencesFactory create(DrumModule component) {
    return new PreferencesFactory(component);
  }

  public static SessionManager provide(DrumModule component) {
    return pn.c_2.c(component.getUserSessionManager());
  }

  @Override
  public SessionManager get() {
    return provide(component);
  }
}
