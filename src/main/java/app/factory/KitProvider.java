/*
 * Supplies a SongView by taking a SongPresenter, a GameComponent and LocalizedStrings from three
 * providers and passing them, with the ScreenModule, to createView. On each get() the providers
 * are resolved in Java's left-to-right argument order, so the presenter is obtained before the
 * component and the strings. Nothing is cached here.
 */
package app.factory;

import app.controls.GameComponent;
import app.localization.LocalizedStrings;
import javax.inject.Provider;
import songs.SongPresenter;
import songs.SongView;
import app.di.internal.Preconditions;

public final class KitProvider implements Provider<SongView> {
  private final ScreenModule module;

  private final Provider<SongPresenter> bankProvider;

  private final Provider<GameComponent> configProvider;

  private final Provider<LocalizedStrings> soundProvider;

  public KitProvider(ScreenModule module, Provider<SongPresenter> bankProvider,
      Provider<GameComponent> configProvider, Provider<LocalizedStrings> soundProvider) {
    this.module = module;
    this.bankProvider = bankProvider;
    this.configProvider = configProvider;
    this.soundProvider = soundProvider;
  }

  @Override
  public SongView get() {
    return provideKit(module, bankProvider.get(), configProvider.get(), soundProvider.get());
  }

  public static KitProvider create(ScreenModule module,
      Provider<SongPresenter> bankProvider,
      Provider<GameComponent> configProvider, Provider<LocalizedStrings> soundProvider) {
    return new KitProvider(module, bankProvider, configProvider, soundProvider);
  }

  /**
   * Used by get() and callable directly with values already in hand; the module's view is passed
   * through Preconditions.requireNonNull.
   */
  public static SongView provideKit(ScreenModule module, SongPresenter presenter,
  GameComponent resources, LocalizedStrings language) {
    return Preconditions.requireNonNull(module.createView(presenter, resources, language));
  }
}
