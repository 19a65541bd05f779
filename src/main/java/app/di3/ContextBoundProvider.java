/*
 * Builds a MusicPlayer by passing an Android Context to ServiceModule.createPlayer. get() resolves
 * the Context from its provider and then calls the static provideRepository. Because only
 * providers are held, the Context is looked up on each get() and not when this object is built.
 */
package app.di3;

import android.content.Context;

import app.audio2.MusicPlayer;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ContextBoundProvider implements Provider<MusicPlayer> {
  private final ServiceModule serviceModule;

  private final Provider<Context> contextProvider;

  public ContextBoundProvider(ServiceModule serviceModule, Provider<Context> contextProvider) {
    this.serviceModule = serviceModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public MusicPlayer get() {
    return provideRepository(serviceModule, contextProvider.get());
  }

  public static ContextBoundProvider create(ServiceModule serviceModule,
      Provider<Context> contextProvider) {
    return new ContextBoundProvider(serviceModule, contextProvider);
  }

  public static MusicPlayer provideRepository(ServiceModule serviceModule, Context context) {
    return Preconditions.requireNonNull(serviceModule.createPlayer(context));
  }
}
