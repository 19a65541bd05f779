/*
 * Supplies the GameScreen returned by GameServices.getGame, with no injected inputs. get()
 * delegates to the static provideResource, which passes the value through
 * Preconditions.requireNonNull each time it is called.
 */
package app.factory;

import app.controls.GameScreen;
import javax.inject.Provider;
import app.di.internal.Preconditions;

public final class ResourceProvider implements Provider<GameScreen> {
  private final GameServices module;

  public ResourceProvider(GameServices module) {
    this.module = module;
  }

  @Override
  public GameScreen get() {
    return provideResource(module);
  }

  public static ResourceProvider create(GameServices module) {
    return new ResourceProvider(module);
  }

  public static GameScreen provideResource(GameServices module) {
    return Preconditions.requireNonNull(module.getGame());
  }
}
