/*
 * Supplies a ValueSource of GamePlayMusician lists by taking a GameScreen from its provider and
 * passing it to ScreenModule.provideMusiciansSource. Its type matches the musician-list source
 * that TrackProvider takes. get() resolves the screen on every call, and provideTextList does the
 * same for a caller holding the screen, ending in Preconditions.requireNonNull.
 */
package app.factory;

import app.controls.GameScreen;
import javax.inject.Provider;
import gameplay.GamePlayMusician;
import java.util.List;
import storage.ValueSource;
import app.di.internal.Preconditions;

public final class TextListProvider implements Provider<ValueSource<List<GamePlayMusician>>> {
  private final ScreenModule module;

  private final Provider<GameScreen> provider;

  public TextListProvider(ScreenModule module, Provider<GameScreen> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ValueSource<List<GamePlayMusician>> get() {
    return provideTextList(module, provider.get());
  }

  public static TextListProvider create(ScreenModule module,
      Provider<GameScreen> provider) {
    return new TextListProvider(module, provider);
  }

  public static ValueSource<List<GamePlayMusician>> provideTextList(ScreenModule module,
      GameScreen game) {
    return Preconditions.requireNonNull(module.provideMusiciansSource(game));
  }
}
