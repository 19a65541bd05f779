/*
 * Supplies a CrossPromoListener for injection: get() hands the stored AppModule to the static
 * provide method, which asks the module for it. The factory keeps no instance, so each get() calls
 * AppModule.provideCrossPromo again.
 */
package app.di2;

import lanvitec.CrossPromoListener;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class CrossPromoListenerFactory implements Provider {
  private final AppModule component;

  public CrossPromoListenerFactory(AppModule component) {
    this.component = component;
  }

  public static CrossPromoListenerFactory create(AppModule module) {
    return new CrossPromoListenerFactory(module);
  }

  /**
   * The CrossPromoListener is supplied by AppModule.provideCrossPromo; this factory adds only the
   * Preconditions.requireNonNull call around it.
   */
  public static CrossPromoListener provideCrossPromoListener(AppModule instance) {
    return Preconditions.requireNonNull(instance.provideCrossPromo());
  }

  @Override
  public CrossPromoListener get() {
    return provideCrossPromoListener(component);
  }
}
