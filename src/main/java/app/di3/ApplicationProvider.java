package app.di3;

import com.dradario.realdrum.DrumApplication;

/**
 * Yields the DrumApplication returned by module.getApplication(); it has no other dependency and
 * asks anew on each get().
 */
public final class ApplicationProvider implements to.a_2<DrumApplication> {
  private final DrumModule module;

  public ApplicationProvider(DrumModule module) {
    this.module = module;
  }

  @Override
  public DrumApplication get() {
    return provideApplication(module);
  }

  public static ApplicationProvider create(DrumModule module) {
    return new ApplicationProvider(module);
  }

  public static DrumApplication provideApplication(DrumModule module) {
    return pn.c_2.c(module.getApplication());
  }
}
