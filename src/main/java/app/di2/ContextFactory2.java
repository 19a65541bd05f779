/*
 * Supplies an Android Context from AppModule.provideContext. get() takes no providers, so it
 * depends only on the module given at construction.
 */
package app.di2;

import android.content.Context;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory2 implements Provider {
  private final AppModule component;

  public ContextFactory2(AppModule component) {
    this.component = component;
  }

  public static ContextFactory2 create(AppModule module) {
    return new ContextFactory2(module);
  }

  /**
   * Callable without a factory instance when a Context is needed directly.
   */
  public static Context provideContext(AppModule instance) {
    return Preconditions.requireNonNull(instance.provideContext());
  }

  @Override
  public Context get() {
    return provideContext(component);
  }
}
