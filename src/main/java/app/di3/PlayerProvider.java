/*
 * Two levels of get() are involved. This class's get() resolves a SongPackRepository and calls the
 * module. The inner Provider it returns yields Observable<SongPack> values only when its own get()
 * is called.
 */
package app.di3;

import datasource.SongPackRepository;
import instruments.SongPack;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import io.reactivex.Observable;

/**
 * Yields a Provider of Observable<SongPack> values from serviceModule.createSongsSource, not a player.
 */
public final class PlayerProvider implements Provider<Provider<Observable<SongPack>>> {
  private final ServiceModule serviceModule;

  private final Provider<SongPackRepository> songPackRepositoryProvider;

  public PlayerProvider(ServiceModule serviceModule,
      Provider<SongPackRepository> songPackRepositoryProvider) {
    this.serviceModule = serviceModule;
    this.songPackRepositoryProvider = songPackRepositoryProvider;
  }

  @Override
  public Provider<Observable<SongPack>> get() {
    // The repository is fetched on every outer get(), so each inner provider that is returned was
    // made from the repository value obtained at that moment.
    return provideSampleSource(serviceModule, songPackRepositoryProvider.get());
  }

  public static PlayerProvider create(ServiceModule serviceModule,
      Provider<SongPackRepository> songPackRepositoryProvider) {
    return new PlayerProvider(serviceModule, songPackRepositoryProvider);
  }

  public static Provider<Observable<SongPack>> provideSampleSource(ServiceModule serviceModule,
      SongPackRepository songPackRepository) {
    return Preconditions.requireNonNull(serviceModule.createSongsSource(songPackRepository));
  }
}
