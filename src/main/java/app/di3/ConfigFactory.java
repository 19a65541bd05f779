package app.di3;

import songpacks.ZalraLinRepository;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ZalraLinRepository returned by DrumModule.getAdsConfig. It takes no other
 * dependencies.
 */
public final class ConfigFactory implements Provider<ZalraLinRepository> {
  private final DrumModule component;

  public ConfigFactory(DrumModule component) {
    this.component = component;
  }

  public static ConfigFactory create(DrumModule component) {
    return new ConfigFactory(component);
  }

  public static ZalraLinRepository provide(DrumModule component) {
    return Preconditions.requireNonNull(component.getAdsConfig());
  }

  @Override
  public ZalraLinRepository get() {
    return provide(component);
  }
}
