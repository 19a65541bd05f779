/*
 * Produces a Repository of SongPack by passing a resolved SongPacksApiService to
 * NetworkModule.createSongPackRepository.
 */
package app.di2;

import com.dradario.integration.data.api.SongPacksApiService;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import datasource.Repository;
import app.catalog.SongPack;

public final class SongPacksRepositoryFactory implements Provider {
  private final NetworkModule dataModule;

  /**
   * When this is a SongPacksApiServiceFactory, each get() here also resolves a Retrofit through
   * it.
   */
  private final Provider<SongPacksApiService> songPacksApiServiceProvider;

  public SongPacksRepositoryFactory(NetworkModule dataModule,
      Provider<SongPacksApiService> songPacksApiServiceProvider) {
    this.dataModule = dataModule;
    this.songPacksApiServiceProvider = songPacksApiServiceProvider;
  }

  public static SongPacksRepositoryFactory create(NetworkModule dataModule,
      Provider<SongPacksApiService> songPacksApiServiceProvider) {
    return new SongPacksRepositoryFactory(dataModule, songPacksApiServiceProvider);
  }

  /**
   * Returns the generic Repository<SongPack>, unlike SongPackRepositoryFactory, whose provide
   * method returns a SongPackDownloader.
   */
  public static Repository<SongPack> provideSongPacksRepository(NetworkModule dataModule,
      SongPacksApiService apiService) {
    return Preconditions.requireNonNull(dataModule.createSongPackRepository(apiService));
  }

  @Override
  public Repository<SongPack> get() {
    return provideSongPacksRepository(dataModule, songPacksApiServiceProvider.get());
  }
}
