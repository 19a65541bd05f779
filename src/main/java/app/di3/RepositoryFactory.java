/*
 * Supplies an EventLogger built by DrumModule.createEventLogger from an Analyst, with the result
 * passed through Preconditions.requireNonNull. The Analyst is held as identifierProvider and
 * resolved on every get(), and the static provide accepts an Analyst that is already resolved, so
 * callers can bypass the provider.
 */
package app.di3;

import analytics.Analyst;
import app.logging.EventLogger;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory implements Provider<EventLogger> {
  private final DrumModule component;

  private final Provider<Analyst> identifierProvider;

  public RepositoryFactory(DrumModule component, Provider<Analyst> identifierProvider) {
    this.component = component;
    this.identifierProvider = identifierProvider;
  }

  public static RepositoryFactory create(DrumModule component,
      Provider<Analyst> identifierProvider) {
    return new RepositoryFactory(component, identifierProvider);
  }

  public static EventLogger provide(DrumModule component, Analyst identifierProvider) {
    return Preconditions.requireNonNull(component.createEventLogger(identifierProvider));
  }

  @Override
  public EventLogger get() {
    return provide(component, identifierProvider.get());
  }
}
