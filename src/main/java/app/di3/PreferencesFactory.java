/*
 * Supplies the SessionManager returned by DrumModule.getUserSessionManager, passed through
 * Preconditions.requireNonNull. The module is its only input, and get() delegates to the static
 * provide on every call without caching.
 */
package app.di3;

import session2.SessionManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesFactory implements Provider<SessionManager> {
  private final DrumModule component;

  public PreferencesFactory(DrumModule component) {
    this.component = component;
  }

  public static PreferencesFactory create(DrumModule component) {
    return new PreferencesFactory(component);
  }

  public static SessionManager provide(DrumModule component) {
    return Preconditions.requireNonNull(component.getUserSessionManager());
  }

  @Override
  public SessionManager get() {
    return provide(component);
  }
}
