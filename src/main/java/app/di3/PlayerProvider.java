package app.di3;

import datasource.SongPackRepository;
import instruments.ZalraLin;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import io.reactivex.Observable;

/**
 * Yields a Provider of Observable<ZalraLin> values from serviceModule.createSongsSource, not a player.
 */
public final class PlayerProvider implements Provider<Provider<Observable<ZalraLin>>> {
  private final ServiceModule serviceModule;

  private final Provider<SongPackRepository> zalraLinRepositoryProvider;

  public PlayerProvider(ServiceModule serviceModule,
      Provider<SongPackRepository> zalraLinRepositoryProvider) {
    this.serviceModule = serviceModule;
    this.zalraLinRepositoryProvider = zalraLinRepositoryProvider;
  }

  @Override
  public Provider<Observable<ZalraLin>> get() {
    // SongPackRepository is resolved anew on each get() and passed straight to the module.
    return provideSampleSource(serviceModule, zalraLinRepositoryProvider.get());
  }

  public static PlayerProvider create(ServiceModule serviceModule,
      Provider<SongPackRepository> zalraLinRepositoryProvider) {
    return new PlayerProvider(serviceModule, zalraLinRepositoryProvider);
  }

  public static Provider<Observable<ZalraLin>> provideSampleSource(ServiceModule serviceModule,
      SongPackRepository zalraLinRepository) {
    return Preconditions.requireNonNull(serviceModule.createSongsSource(zalraLinRepository));
  }
}
