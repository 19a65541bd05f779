/*
 * Passes a song-pack repository, a pack downloader and integration preferences to
 * PackDownloadModule.createPackDownloadModel, then runs the result through
 * Preconditions.requireNonNull. ResultProvider takes a Provider<Navigable>, so this class can fill
 * its scoreboardProvider, which chains these three inputs through to the selection contract.
 */
package app.di2;

import app.chooser.SongPackDownloader;
import di.IntegrationPreferences;
import datasource.SongPackRepository;
import zalralin.Navigable;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies Navigable from createPackDownloadModel. It takes the same three dependency types as
 * LevelProvider but goes through PackDownloadModule.
 */
public final class ScoreboardProvider implements Provider<Navigable> {

    private final PackDownloadModule module;
    private final Provider<SongPackRepository> levelSourceProvider;
    private final Provider<SongPackDownloader> trackProvider;
    private final Provider<IntegrationPreferences> storageProvider;

    public ScoreboardProvider(PackDownloadModule module, Provider<SongPackRepository> levelSourceProvider, Provider<SongPackDownloader> trackProvider, Provider<IntegrationPreferences> storageProvider) {
        this.module = module;
        this.levelSourceProvider = levelSourceProvider;
        this.trackProvider = trackProvider;
        this.storageProvider = storageProvider;
    }

    public static ScoreboardProvider create(PackDownloadModule module, Provider<SongPackRepository> levelSourceProvider, Provider<SongPackDownloader> trackProvider, Provider<IntegrationPreferences> storageProvider) {
        return new ScoreboardProvider(module, levelSourceProvider, trackProvider, storageProvider);
    }

    /**
     * This method is static so that the Navigable can be built from inputs that are already
     * resolved, without a provider instance. get calls it with values fetched from the three
     * providers.
     */
    public static Navigable provideScoreboard(PackDownloadModule instance, SongPackRepository levelSource, SongPackDownloader track, IntegrationPreferences storage) {
        return Preconditions.requireNonNull(instance.createPackDownloadModel(levelSource, track, storage));
    }

    @Override
    public Navigable get() {
        // Each call resolves all three inputs again in argument order and keeps nothing between
        // calls.
        return provideScoreboard(module, levelSourceProvider.get(), trackProvider.get(), storageProvider.get());
    }
}
