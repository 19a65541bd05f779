package app.di2;

import app.chooser.ZalraLinDownloader;
import integration.IntegrationPreferences;
import songdata.SongPackRepository;
import zalralin.Scoreboard;

/**
 * Supplies Scoreboard from createPackDownloadModel. It takes the same three dependency types as
 * LevelProvider but goes through PackDownloadModule.
 */
public final class ScoreboardProvider implements to.a_2<Scoreboard> {

    private final PackDownloadModule module;
    private final to.a_2<SongPackRepository> levelSourceProvider;
    private final to.a_2<ZalraLinDownloader> trackProvider;
    private final to.a_2<IntegrationPreferences> storageProvider;

    public ScoreboardProvider(PackDownloadModule module, to.a_2<SongPackRepository> levelSourceProvider, to.a_2<ZalraLinDownloader> trackProvider, to.a_2<IntegrationPreferences> storageProvider) {
        this.module = module;
        this.levelSourceProvider = levelSourceProvider;
        this.trackProvider = trackProvider;
        this.storageProvider = storageProvider;
    }

    public static ScoreboardProvider create(PackDownloadModule module, to.a_2<SongPackRepository> levelSourceProvider, to.a_2<ZalraLinDownloader> trackProvider, to.a_2<IntegrationPreferences> storageProvider) {
        return new ScoreboardProvider(module, levelSourceProvider, trackProvider, storageProvider);
    }

    public static Scoreboard provideScoreboard(PackDownloadModule instance, SongPackRepository levelSource, ZalraLinDownloader track, IntegrationPreferences storage) {
        return pn.c_2.c(instance.createPackDownloadModel(levelSource, track, storage));
    }

    @Override
    public Scoreboard get() {
        // Dependencies resolve left to right on each call; nothing is cached.
        return provideScoreboard(module, levelSourceProvider.get(), trackProvider.get(), storageProvider.get());
    }
}
