/*
 * Supplies a GameComponent by taking a GameScreen from its provider and passing it to
 * GameServices.resolvePlatform. Each get() resolves the screen again. provideItemId does the same
 * work for a caller that already holds the screen, and both paths pass the result through
 * Preconditions.requireNonNull.
 */
package app.factory;

import app.controls.GameComponent;
import app.controls.GameScreen;
import javax.inject.Provider;
import app.di.internal.Preconditions;

public final class ItemIdProvider implements Provider<GameComponent> {
  private final GameServices module;

  private final Provider<GameScreen> provider;

  public ItemIdProvider(GameServices module, Provider<GameScreen> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public GameComponent get() {
    return provideItemId(module, provider.get());
  }

  public static ItemIdProvider create(GameServices module, Provider<GameScreen> provider) {
    return new ItemIdProvider(module, provider);
  }

  public static GameComponent provideItemId(GameServices module, GameScreen game) {
    return Preconditions.requireNonNull(module.resolvePlatform(game));
  }
}
