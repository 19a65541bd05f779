/*
 * Supplies the AppPreferences that DrumModule.createFeatureProvider returns; get() goes through
 * the static provideTheme, which calls the module again on every request and stores nothing.
 */
package app.di3;

import app.ads.AppPreferences;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ThemeProvider implements Provider<AppPreferences> {
  private final DrumModule module;

  public ThemeProvider(DrumModule module) {
    this.module = module;
  }

  @Override
  public AppPreferences get() {
    return provideTheme(module);
  }

  public static ThemeProvider create(DrumModule module) {
    return new ThemeProvider(module);
  }

  public static AppPreferences provideTheme(DrumModule module) {
    return Preconditions.requireNonNull(module.createFeatureProvider());
  }
}
