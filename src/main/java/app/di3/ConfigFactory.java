/*
 * Supplies the SongPackRepository returned by DrumModule.getAdsConfig, passed through
 * Preconditions.requireNonNull; get() only delegates to the static provide, and the module is the
 * sole input.
 */
package app.di3;

import datasource.SongPackRepository;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigFactory implements Provider<SongPackRepository> {
  private final DrumModule component;

  public ConfigFactory(DrumModule component) {
    this.component = component;
  }

  public static ConfigFactory create(DrumModule component) {
    return new ConfigFactory(component);
  }

  public static SongPackRepository provide(DrumModule component) {
    return Preconditions.requireNonNull(component.getAdsConfig());
  }

  @Override
  public SongPackRepository get() {
    return provide(component);
  }
}
