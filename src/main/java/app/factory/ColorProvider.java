/*
 * Supplies NavigationActions by taking a GameComponent from its provider and passing it to
 * GameServices.provideStore. get() resolves the provider again on each call, and provideColor is
 * the static form for callers that already hold the component.
 */
package app.factory;

import app.controls.GameComponent;
import javax.inject.Provider;
import navigation.NavigationActions;
import app.di.internal.Preconditions;

public final class ColorProvider implements Provider<NavigationActions> {
  private final GameServices module;

  private final Provider<GameComponent> provider;

  public ColorProvider(GameServices module, Provider<GameComponent> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public NavigationActions get() {
    return provideColor(module, provider.get());
  }

  public static ColorProvider create(GameServices module,
      Provider<GameComponent> provider) {
    return new ColorProvider(module, provider);
  }

  /**
   * Returns the module's result after passing it through Preconditions.requireNonNull.
   */
  public static NavigationActions provideColor(GameServices module, GameComponent appState) {
    return Preconditions.requireNonNull(module.provideStore(appState));
  }
}
