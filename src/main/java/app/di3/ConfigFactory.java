package app.di3;

import songpacks.ZalraLinRepository;

/**
 * Supplies the ZalraLinRepository returned by DrumModule.getAdsConfig. It takes no other
 * dependencies.
 */
public final class ConfigFactory implements to.a_2<ZalraLinRepository> {
  private final DrumModule component;

  public ConfigFactory(DrumModule component) {
    this.component = component;
  }

  public static ConfigFactory create(DrumModule component) {
    return new ConfigFactory(component);
  }

  public static ZalraLinRepository provide(DrumModule component) {
    return pn.c_2.c(component.getAdsConfig());
  }

  @Override
  public ZalraLinRepository get() {
    return provide(component);
  }
}
