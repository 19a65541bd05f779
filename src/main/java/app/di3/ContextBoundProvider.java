package app.di3;

import android.content.Context;

import app.audio2.MusicPlayer;

/**
 * Supplies the MusicPlayer that serviceModule.createPlayer builds from a Context.
 */
public final class ContextBoundProvider implements to.a_2<MusicPlayer> {
  private final ServiceModule serviceModule;

  private final to.a_2<Context> contextProvider;

  public ContextBoundProvider(ServiceModule serviceModule, to.a_2<Context> contextProvider) {
    this.serviceModule = serviceModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public MusicPlayer get() {
    // The Context is looked up on every get(); nothing is cached here.
    return provideRepository(serviceModule, contextProvider.get());
  }

  public static ContextBoundProvider create(ServiceModule serviceModule,
      to.a_2<Context> contextProvider) {
    return new ContextBoundProvider(serviceModule, contextProvider);
  }

  public static MusicPlayer provideRepository(ServiceModule serviceModule, Context context) {
    return pn.c_2.c(serviceModule.createPlayer(context));
  }
}
