package app.di2;

import app.chooser.GameSongsModel;
import app.chooser.ZalraLinDownloader;
import integration.IntegrationPreferences;
import songdata.SongPackRepository;

/**
 * Supplies GameSongsModel from createPackModel; levelSourceProvider yields the SongPackRepository
 * and trackProvider the ZalraLinDownloader.
 */
public final class LevelProvider implements to.a_2<GameSongsModel> {

    private final PackModule module;
    private final to.a_2<SongPackRepository> levelSourceProvider;
    private final to.a_2<ZalraLinDownloader> trackProvider;
    private final to.a_2<IntegrationPreferences> storageProvider;

    public LevelProvider(PackModule module, to.a_2<SongPackRepository> levelSourceProvider, to.a_2<ZalraLinDownloader> trackProvider, to.a_2<IntegrationPreferences> storageProvider) {
        this.module = module;
        this.levelSourceProvider = levelSourceProvider;
        this.trackProvider = trackProvider;
        this.storageProvider = storageProvider;
    }

    public static LevelProvider create(PackModule module, to.a_2<SongPackRepository> levelSourceProvider, to.a_2<ZalraLinDownloader> trackProvider, to.a_2<IntegrationPreferences> storageProvider) {
        return new LevelProvider(module, levelSourceProvider, trackProvider, storageProvider);
    }

    public static GameSongsModel provideLevel(PackModule instance, SongPackRepository levelSource, ZalraLinDownloader track, IntegrationPreferences storage) {
        return pn.c_2.c(instance.createPackModel(levelSource, track, storage));
    }

    @Override
    public GameSongsModel get() {
        // Resolution order is repository, downloader, preferences, repeated on every get().
        return provideLevel(module, levelSourceProvider.get(), trackProvider.get(), storageProvider.get());
    }
}
