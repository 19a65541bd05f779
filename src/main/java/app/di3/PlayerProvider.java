package app.di3;

import songpacks.ZalraLinRepository;
import instruments.ZalraLin;
import source.Provider;

/**
 * Yields a Provider of qn.o_2<ZalraLin> values from serviceModule.createSongsSource, not a player.
 */
public final class PlayerProvider implements to.a_2<Provider<qn.o_2<ZalraLin>>> {
  private final ServiceModule serviceModule;

  private final to.a_2<ZalraLinRepository> zalraLinRepositoryProvider;

  public PlayerProvider(ServiceModule serviceModule,
      to.a_2<ZalraLinRepository> zalraLinRepositoryProvider) {
    this.serviceModule = serviceModule;
    this.zalraLinRepositoryProvider = zalraLinRepositoryProvider;
  }

  @Override
  public Provider<qn.o_2<ZalraLin>> get() {
    // ZalraLinRepository is resolved anew on each get() and passed straight to the module.
    return provideSampleSource(serviceModule, zalraLinRepositoryProvider.get());
  }

  public static PlayerProvider create(ServiceModule serviceModule,
      to.a_2<ZalraLinRepository> zalraLinRepositoryProvider) {
    return new PlayerProvider(serviceModule, zalraLinRepositoryProvider);
  }

  public static Provider<qn.o_2<ZalraLin>> provideSampleSource(ServiceModule serviceModule,
      ZalraLinRepository zalraLinRepository) {
    return pn.c_2.c(serviceModule.createSongsSource(zalraLinRepository));
  }
}
