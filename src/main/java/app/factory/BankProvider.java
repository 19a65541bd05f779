/*
 * Supplies a SongPresenter by taking a SongPlaybackApi, a GameComponent and a SongAnalyticsTracker
 * from its three providers and passing them, with the ScreenModule, to module.createPresenter.
 * get() does this again on every call and keeps no instance, so any reuse of instances depends on
 * the providers passed in. create and provideBank are static entry points for callers that wire
 * providers or plain values themselves.
 */
package app.factory;

import app.controls.GameComponent;
import javax.inject.Provider;
import songs.SongPlaybackApi;
import songs.SongPresenter;
import songs.analytics.SongAnalyticsTracker;
import app.di.internal.Preconditions;

public final class BankProvider implements Provider<SongPresenter> {
  private final ScreenModule module;

  private final Provider<SongPlaybackApi> trackProvider;

  private final Provider<GameComponent> configProvider;

  private final Provider<SongAnalyticsTracker> mixerProvider;

  public BankProvider(ScreenModule module, Provider<SongPlaybackApi> trackProvider,
      Provider<GameComponent> configProvider, Provider<SongAnalyticsTracker> mixerProvider) {
    this.module = module;
    this.trackProvider = trackProvider;
    this.configProvider = configProvider;
    this.mixerProvider = mixerProvider;
  }

  @Override
  public SongPresenter get() {
    return provideBank(module, trackProvider.get(), configProvider.get(), mixerProvider.get());
  }

  public static BankProvider create(ScreenModule module,
      Provider<SongPlaybackApi> trackProvider,
      Provider<GameComponent> configProvider, Provider<SongAnalyticsTracker> mixerProvider) {
    return new BankProvider(module, trackProvider, configProvider, mixerProvider);
  }

  /**
   * Shared by get() and direct callers; the module's presenter is passed through
   * Preconditions.requireNonNull before it is returned.
   */
  public static SongPresenter provideBank(ScreenModule module, SongPlaybackApi model,
      GameComponent database, SongAnalyticsTracker reporter) {
    return Preconditions.requireNonNull(module.createPresenter(model, database, reporter));
  }
}
