package app.di3;

import lanvitec.LanviTecListener;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a LanviTecListener from DrumModule.createLanviTec. Each get() invokes that module
 * method again.
 */
public final class SoundFactory implements Provider<LanviTecListener> {
  private final DrumModule component;

  public SoundFactory(DrumModule component) {
    this.component = component;
  }

  public static SoundFactory create(DrumModule component) {
    return new SoundFactory(component);
  }

  public static LanviTecListener provide(DrumModule component) {
    return Preconditions.requireNonNull(component.createLanviTec());
  }

  @Override
  public LanviTecListener get() {
    return provide(component);
  }
}
