/*
 * Supplies a ValueSource of GamePlaySong by taking a GameScreen from its provider and passing it
 * to ScreenModule.provideSongsSource; its type is the song source that TrackProvider takes. get()
 * resolves the screen on each call. provideText, the static form, passes the result through
 * Preconditions.requireNonNull.
 */
package app.factory;

import app.controls.GameScreen;
import javax.inject.Provider;
import gameplay.GamePlaySong;
import storage.ValueSource;
import app.di.internal.Preconditions;

public final class TextProvider implements Provider<ValueSource<GamePlaySong>> {
  private final ScreenModule module;

  private final Provider<GameScreen> provider;

  public TextProvider(ScreenModule module, Provider<GameScreen> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ValueSource<GamePlaySong> get() {
    return provideText(module, provider.get());
  }

  public static TextProvider create(ScreenModule module, Provider<GameScreen> provider) {
    return new TextProvider(module, provider);
  }

  public static ValueSource<GamePlaySong> provideText(ScreenModule module, GameScreen game) {
    return Preconditions.requireNonNull(module.provideSongsSource(game));
  }
}
