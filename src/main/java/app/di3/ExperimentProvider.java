/*
 * Supplies a HighlightSongHolder by calling DrumModule.createSessionTracker, which takes no
 * arguments; get() and the static provideExperiment share this path and keep no instance between
 * calls.
 */
package app.di3;

import app.purchase2.HighlightSongHolder;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ExperimentProvider implements Provider<HighlightSongHolder> {
  private final DrumModule module;

  public ExperimentProvider(DrumModule module) {
    this.module = module;
  }

  @Override
  public HighlightSongHolder get() {
    return provideExperiment(module);
  }

  public static ExperimentProvider create(DrumModule module) {
    return new ExperimentProvider(module);
  }

  public static HighlightSongHolder provideExperiment(DrumModule module) {
    return Preconditions.requireNonNull(module.createSessionTracker());
  }
}
