/*
 * Supplies LocalizedStrings by taking a GameComponent from its provider and passing it to
 * ScreenModule.provideTranslator. Each get() resolves the component again and builds nothing else.
 * provideSound is the static path for a caller that already holds the component, and the module's
 * result goes through Preconditions.requireNonNull.
 */
package app.factory;

import app.controls.GameComponent;
import app.localization.LocalizedStrings;
import javax.inject.Provider;
import app.di.internal.Preconditions;

public final class SoundProvider implements Provider<LocalizedStrings> {
  private final ScreenModule module;

  private final Provider<GameComponent> provider;

  public SoundProvider(ScreenModule module, Provider<GameComponent> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public LocalizedStrings get() {
    return provideSound(module, provider.get());
  }

  public static SoundProvider create(ScreenModule module,
      Provider<GameComponent> provider) {
    return new SoundProvider(module, provider);
  }

  public static LocalizedStrings provideSound(ScreenModule module, GameComponent appState) {
    return Preconditions.requireNonNull(module.provideTranslator(appState));
  }
}
