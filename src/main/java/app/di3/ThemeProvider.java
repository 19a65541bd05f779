package app.di3;

import app.ads.AppPreferences;

/**
 * Yields AppPreferences from module.createFeatureProvider(); only the module is needed, and it is
 * asked on every get().
 */
public final class ThemeProvider implements to.a_2<AppPreferences> {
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
    return pn.c_2.c(module.createFeatureProvider());
  }
}
