/*
 * Supplies the CrossPromoListener from DrumModule.createCrossPromo, passed through
 * Preconditions.requireNonNull. The module is its sole input, and each get() repeats the module
 * call because nothing is stored.
 */
package app.di3;

import lanvitec.CrossPromoListener;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class SoundFactory implements Provider<CrossPromoListener> {
  private final DrumModule component;

  public SoundFactory(DrumModule component) {
    this.component = component;
  }

  public static SoundFactory create(DrumModule component) {
    return new SoundFactory(component);
  }

  public static CrossPromoListener provide(DrumModule component) {
    return Preconditions.requireNonNull(component.createCrossPromo());
  }

  @Override
  public CrossPromoListener get() {
    return provide(component);
  }
}
