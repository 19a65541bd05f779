/*
 * Produces a SongPackDownloader by resolving a SongPacksApiService, a SongPackRepository and a
 * ProgressContainer and passing them to NetworkModule.createSongPacksDownloader.
 * SongListInteractorFactory takes a Provider of this type as its downloader dependency.
 */
package app.di2;

import app.chooser.SongPackDownloader;
import com.dradario.integration.data.api.ProgressContainer;
import com.dradario.integration.data.api.SongPacksApiService;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import datasource.SongPackRepository;

public final class SongPackRepositoryFactory implements Provider {
  private final NetworkModule dataModule;

  /**
   * SongPacksApiServiceFactory produces this type from a Retrofit.
   */
  private final Provider<SongPacksApiService> songPacksApiServiceProvider;

  /**
   * Typed as a SongPackRepository provider although named connectionProvider; its value is the
   * second argument to createSongPacksDownloader.
   */
  private final Provider<SongPackRepository> connectionProvider;

  /**
   * ProgressContainerFactory supplies this type from NetworkModule.
   */
  private final Provider<ProgressContainer> progressContainerProvider;

  public SongPackRepositoryFactory(NetworkModule dataModule,
      Provider<SongPacksApiService> songPacksApiServiceProvider,
      Provider<SongPackRepository> connectionProvider,
      Provider<ProgressContainer> progressContainerProvider) {
    this.dataModule = dataModule;
    this.songPacksApiServiceProvider = songPacksApiServiceProvider;
    this.connectionProvider = connectionProvider;
    this.progressContainerProvider = progressContainerProvider;
  }

  public static SongPackRepositoryFactory create(NetworkModule dataModule,
      Provider<SongPacksApiService> songPacksApiServiceProvider,
      Provider<SongPackRepository> connectionProvider,
      Provider<ProgressContainer> progressContainerProvider) {
    return new SongPackRepositoryFactory(dataModule, songPacksApiServiceProvider, connectionProvider, progressContainerProvider);
  }

  public static SongPackDownloader provideSongPackRepository(NetworkModule dataModule,
      SongPacksApiService songPacksApiService, SongPackRepository connectionProvider, ProgressContainer progressContainer) {
    return Preconditions.requireNonNull(dataModule.createSongPacksDownloader(songPacksApiService, connectionProvider, progressContainer));
  }

  @Override
  public SongPackDownloader get() {
    // Providers run left to right, API service first. When that service comes from
    // SongPacksApiServiceFactory, its Retrofit is resolved first, so a failure there stops the
    // call before the repository or container is requested.
    return provideSongPackRepository(dataModule, songPacksApiServiceProvider.get(), connectionProvider.get(), progressContainerProvider.get());
  }
}
