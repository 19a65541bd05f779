/*
 * Supplies an EventService from DrumModule.createAppStateTracker with no further inputs; get()
 * goes through the static provideDownload, which calls the module again on each request.
 */
package app.di3;

import app.purchase2.EventService;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class DownloadProvider implements Provider<EventService> {
  private final DrumModule module;

  public DownloadProvider(DrumModule module) {
    this.module = module;
  }

  @Override
  public EventService get() {
    return provideDownload(module);
  }

  public static DownloadProvider create(DrumModule module) {
    return new DownloadProvider(module);
  }

  public static EventService provideDownload(DrumModule module) {
    return Preconditions.requireNonNull(module.createAppStateTracker());
  }
}
