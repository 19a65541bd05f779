/*
 * Supplies a Repository of Song from NetworkModule.createSongRepository, needing no dependency
 * beyond the module.
 */
package app.di2;

import app.catalog.Song;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import datasource.Repository;

public final class SongRepositoryFactory implements Provider {
  private final NetworkModule dataModule;

  public SongRepositoryFactory(NetworkModule dataModule) {
    this.dataModule = dataModule;
  }

  public static SongRepositoryFactory create(NetworkModule dataModule) {
    return new SongRepositoryFactory(dataModule);
  }

  public static Repository<Song> provideSongRepository(NetworkModule dataModule) {
    return Preconditions.requireNonNull(dataModule.createSongRepository());
  }

  /**
   * Every call reaches the module again, so whether callers share one repository depends on what
   * createSongRepository returns.
   */
  @Override
  public Repository<Song> get() {
    return provideSongRepository(dataModule);
  }
}
