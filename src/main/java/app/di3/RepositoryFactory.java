package app.di3;

import analyst.Analyst;
import eventlog.EventLogger;

/**
 * Supplies an EventLogger built by DrumModule from an Analyst, which arrives through
 * identifierProvider.
 */
public final class RepositoryFactory implements to.a_2<EventLogger> {
  private final DrumModule component;

  private final to.a_2<Analyst> identifierProvider;

  public RepositoryFactory(DrumModule component, to.a_2<Analyst> identifierProvider) {
    this.component = component;
    this.identifierProvider = identifierProvider;
  }

  public static RepositoryFactory create(DrumModule component,
      to.a_2<Analyst> identifierProvider) {
    return new RepositoryFactory(component, identifierProvider);
  }

  public static EventLogger provide(DrumModule component, Analyst identifierProvider) {
    return pn.c_2.c(component.createEventLogger(identifierProvider));
  }

  @Override
  public EventLogger get() {
    // The Analyst is fetched again on each call, before createEventLogger is invoked.
    return provide(component, identifierProvider.get());
  }
}
