/*
 * Supplies a PushHandler by calling AppModule.provideAttributionAnalytics, so the handler is
 * whatever that method returns.
 */
package app.di2;

import app.push.PushHandler;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class PushHandlerFactory implements Provider {
  private final AppModule component;

  public PushHandlerFactory(AppModule component) {
    this.component = component;
  }

  public static PushHandlerFactory create(AppModule module) {
    return new PushHandlerFactory(module);
  }

  public static PushHandler providePushHandler(AppModule instance) {
    return Preconditions.requireNonNull(instance.provideAttributionAnalytics());
  }

  /**
   * Each call goes back to the module; nothing is stored between calls.
   */
  @Override
  public PushHandler get() {
    return providePushHandler(component);
  }
}
