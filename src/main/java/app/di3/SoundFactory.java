package app.di3;

import lanvitec.LanviTecListener;

/**
 * Supplies a LanviTecListener from DrumModule.createLanviTec. Each get() invokes that module
 * method again.
 */
public final class SoundFactory implements to.a_2<LanviTecListener> {
  private final DrumModule component;

  public SoundFactory(DrumModule component) {
    this.component = component;
  }

  public static SoundFactory create(DrumModule component) {
    return new SoundFactory(component);
  }

  public static LanviTecListener provide(DrumModule component) {
    return pn.c_2.c(component.createLanviTec());
  }

  @Override
  public LanviTecListener get() {
    return provide(component);
  }
}
