package app.di2;

import lanvitec.LanviTecListener;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class LanviTecListenerFactory implements Provider {
  private final AppModule component;

  public LanviTecListenerFactory(AppModule component) {
    this.component = component;
  }

  public static LanviTecListenerFactory create(AppModule module) {
    return new LanviTecListenerFactory(module);
  }

  /**
   * The LanviTecListener is supplied by AppModule.provideLanviTec; this factory adds only the
   * Preconditions.requireNonNull call around it.
   */
  public static LanviTecListener provideLanviTecListener(AppModule instance) {
    return Preconditions.requireNonNull(instance.provideLanviTec());
  }

  @Override
  public LanviTecListener get() {
    return provideLanviTecListener(component);
  }
}
