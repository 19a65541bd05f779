/*
 * Hands out the DrumApplication that DrumModule.getApplication returns. get() and the static
 * provideApplication share one path, which runs on every call and stores nothing between calls.
 */
package app.di3;

import com.dradario.realdrum.DrumApplication;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationProvider implements Provider<DrumApplication> {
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
    return Preconditions.requireNonNull(module.getApplication());
  }
}
