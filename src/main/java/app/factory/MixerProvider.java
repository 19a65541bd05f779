/*
 * Supplies a SongAnalyticsTracker by calling ScreenModule.createGameAnalytics with an Analyst and
 * an Analytics instance, each taken from its own provider. get() resolves the Analyst first and
 * then the Analytics, following Java's left-to-right argument evaluation, and keeps no result
 * between calls.
 */
package app.factory;

import analytics.Analytics;
import javax.inject.Provider;
import analytics.Analyst;
import songs.analytics.SongAnalyticsTracker;
import app.di.internal.Preconditions;

public final class MixerProvider implements Provider<SongAnalyticsTracker> {
  private final ScreenModule module;

  private final Provider<Analyst> readingProvider;

  private final Provider<Analytics> configProvider;

  public MixerProvider(ScreenModule module, Provider<Analyst> readingProvider,
      Provider<Analytics> configProvider) {
    this.module = module;
    this.readingProvider = readingProvider;
    this.configProvider = configProvider;
  }

  @Override
  public SongAnalyticsTracker get() {
    return provideMixer(module, readingProvider.get(), configProvider.get());
  }

  public static MixerProvider create(ScreenModule module, Provider<Analyst> readingProvider,
      Provider<Analytics> configProvider) {
    return new MixerProvider(module, readingProvider, configProvider);
  }

  /**
   * Shared by get() and direct callers; the tracker returned by the module is passed through
   * Preconditions.requireNonNull.
   */
  public static SongAnalyticsTracker provideMixer(ScreenModule module, Analyst reporter,
      Analytics preferences) {
    return Preconditions.requireNonNull(module.createGameAnalytics(reporter, preferences));
  }
}
