/*
 * Supplies the Android Context from DrumModule.getContext, passed through
 * Preconditions.requireNonNull; PrefsFactory and ViewFactory take a Provider<Context> of this type
 * when building their objects.
 */
package app.di3;

import android.content.Context;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Provider<Context> {
  private final DrumModule component;

  public ContextFactory(DrumModule component) {
    this.component = component;
  }

  public static ContextFactory create(DrumModule component) {
    return new ContextFactory(component);
  }

  public static Context provide(DrumModule component) {
    return Preconditions.requireNonNull(component.getContext());
  }

  @Override
  public Context get() {
    return provide(component);
  }
}
