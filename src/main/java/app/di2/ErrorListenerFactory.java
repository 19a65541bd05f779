/*
 * Supplies an ErrorListener by calling AppModule.provideErrorLogger, so the listener is whatever
 * error logger that module hands back.
 */
package app.di2;

import app.storage.ErrorListener;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ErrorListenerFactory implements Provider {
  private final AppModule component;

  public ErrorListenerFactory(AppModule component) {
    this.component = component;
  }

  public static ErrorListenerFactory create(AppModule module) {
    return new ErrorListenerFactory(module);
  }

  public static ErrorListener provideErrorListener(AppModule instance) {
    return Preconditions.requireNonNull(instance.provideErrorLogger());
  }

  /**
   * No result is kept; each call asks the module again.
   */
  @Override
  public ErrorListener get() {
    return provideErrorListener(component);
  }
}
