package app.di3;

import android.content.Context;

/**
 * Supplies the Android Context held by DrumModule. Each get() asks the module again.
 */
public final class ContextFactory implements to.a_2<Context> {
  private final DrumModule component;

  public ContextFactory(DrumModule component) {
    this.component = component;
  }

  public static ContextFactory create(DrumModule component) {
    return new ContextFactory(component);
  }

  public static Context provide(DrumModule component) {
    return pn.c_2.c(component.getContext());
  }

  @Override
  public Context get() {
    return provide(component);
  }
}
