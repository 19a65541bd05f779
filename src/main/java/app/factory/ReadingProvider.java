/*
 * Supplies an Analyst by taking a GameComponent from its provider and passing it to
 * GameServices.provideAnalyst. get() asks the provider again on each call and keeps nothing.
 * provideReading lets a caller pass the component directly, and both paths end in
 * Preconditions.requireNonNull.
 */
package app.factory;

import app.controls.GameComponent;
import javax.inject.Provider;
import analytics.Analyst;
import app.di.internal.Preconditions;

public final class ReadingProvider implements Provider<Analyst> {
  private final GameServices module;

  private final Provider<GameComponent> provider;

  public ReadingProvider(GameServices module, Provider<GameComponent> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Analyst get() {
    return provideReading(module, provider.get());
  }

  public static ReadingProvider create(GameServices module,
      Provider<GameComponent> provider) {
    return new ReadingProvider(module, provider);
  }

  public static Analyst provideReading(GameServices module, GameComponent musicianProvider) {
    return Preconditions.requireNonNull(module.provideAnalyst(musicianProvider));
  }
}
