package app.di3;

import songpacks.ZalraLinRepository;
import instruments.ZalraLin;
import source.Provider;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields a Provider of qn.o_2<ZalraLin> values from serviceModule.createSongsSource, not a player.
 */
public final class PlayerProvider implements Provider<Provider<qn.o_2<ZalraLin>>> {
  private final ServiceModule serviceModule;

  private final Provider<ZalraLinRepository> zalraLinRepositoryProvider;

  public PlayerProvider(ServiceModule serviceModule,
      Provider<ZalraLinRepository> zalraLinRepositoryProvider) {
    this.serviceModule = serviceModule;
    this.zalraLinRepositoryProvider = zalraLinRepositoryProvider;
  }

  @Override
  public Provider<qn.o_2<ZalraLin>> get() {
    // ZalraLinRepository is resolved anew on each get() and passed straight to the module.
    return provideSampleSource(serviceModule, zalraLinRepositoryProvider.get());
  }

  public static PlayerProvider create(ServiceModule serviceModule,
      Provider<ZalraLinRepository> zalraLinRepositoryProvider) {
    return new PlayerProvider(serviceModule, zalraLinRepositoryProvider);
  }

  public static Provider<qn.o_2<ZalraLin>> provideSampleSource(ServiceModule serviceModule,
      ZalraLinRepository zalraLinRepository) {
    return Preconditions.requireNonNull(serviceModule.createSongsSource(zalraLinRepository));
  }
}
