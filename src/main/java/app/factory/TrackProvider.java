/*
 * Supplies a SongPlaybackApi built by ScreenModule.createSongModel from four inputs: a song
 * ValueSource, a musician-list ValueSource and two FileProviders. Each get() resolves all four
 * providers, left to right, and passes them straight through, so nothing is cached here. The two
 * FileProvider fields share one type, so only their position tells them apart: swapping
 * leftProvider and rightProvider would still compile but would hand createSongModel its storages
 * in the other order.
 */
package app.factory;

import app.files.FileProvider;
import javax.inject.Provider;
import gameplay.GamePlaySong;
import gameplay.GamePlayMusician;
import java.util.List;
import songs.SongPlaybackApi;
import storage.ValueSource;
import app.di.internal.Preconditions;

public final class TrackProvider implements Provider<SongPlaybackApi> {
  private final ScreenModule module;

  private final Provider<ValueSource<GamePlaySong>> listProvider;

  private final Provider<ValueSource<List<GamePlayMusician>>> itemsProvider;

  private final Provider<FileProvider> leftProvider;

  private final Provider<FileProvider> rightProvider;

  public TrackProvider(ScreenModule module, Provider<ValueSource<GamePlaySong>> listProvider,
      Provider<ValueSource<List<GamePlayMusician>>> itemsProvider, Provider<FileProvider> leftProvider,
      Provider<FileProvider> rightProvider) {
    this.module = module;
    this.listProvider = listProvider;
    this.itemsProvider = itemsProvider;
    this.leftProvider = leftProvider;
    this.rightProvider = rightProvider;
  }

  @Override
  public SongPlaybackApi get() {
    return provideTrack(module, listProvider.get(), itemsProvider.get(), leftProvider.get(), rightProvider.get());
  }

  public static TrackProvider create(ScreenModule module,
      Provider<ValueSource<GamePlaySong>> listProvider,
      Provider<ValueSource<List<GamePlayMusician>>> itemsProvider,
      Provider<FileProvider> leftProvider, Provider<FileProvider> rightProvider) {
    return new TrackProvider(module, listProvider, itemsProvider, leftProvider, rightProvider);
  }

  /**
   * The argument order must match createSongModel's parameters exactly; the model comes back
   * through Preconditions.requireNonNull.
   */
  public static SongPlaybackApi provideTrack(ScreenModule module,
    ValueSource<GamePlaySong> textWhitelist, ValueSource<List<GamePlayMusician>> textList, FileProvider leftStorage, FileProvider rightStorage) {
    return Preconditions.requireNonNull(module.createSongModel(textWhitelist, textList, leftStorage, rightStorage));
  }
}
