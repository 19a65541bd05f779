/*
 * Supplies a GameSongsModel by resolving a SongPackRepository, a SongPackDownloader and
 * IntegrationPreferences and passing them to PackModule.createPackModel, with
 * Preconditions.requireNonNull applied to the result. Its output type is the first input that
 * ProgressProvider takes, so the two can be chained.
 */
package app.di2;

import app.chooser.GameSongsModel;
import app.chooser.SongPackDownloader;
import di.IntegrationPreferences;
import datasource.SongPackRepository;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class LevelProvider implements Provider<GameSongsModel> {

    private final PackModule module;
    private final Provider<SongPackRepository> levelSourceProvider;
    private final Provider<SongPackDownloader> trackProvider;
    private final Provider<IntegrationPreferences> storageProvider;

    public LevelProvider(PackModule module, Provider<SongPackRepository> levelSourceProvider, Provider<SongPackDownloader> trackProvider, Provider<IntegrationPreferences> storageProvider) {
        this.module = module;
        this.levelSourceProvider = levelSourceProvider;
        this.trackProvider = trackProvider;
        this.storageProvider = storageProvider;
    }

    public static LevelProvider create(PackModule module, Provider<SongPackRepository> levelSourceProvider, Provider<SongPackDownloader> trackProvider, Provider<IntegrationPreferences> storageProvider) {
        return new LevelProvider(module, levelSourceProvider, trackProvider, storageProvider);
    }

    public static GameSongsModel provideLevel(PackModule instance, SongPackRepository levelSource, SongPackDownloader track, IntegrationPreferences storage) {
        return Preconditions.requireNonNull(instance.createPackModel(levelSource, track, storage));
    }

    @Override
    public GameSongsModel get() {
        // The three providers are queried in argument order on every call. No instance is kept, so
        // repeated calls go back to the module unless the module or the providers share instances.
        return provideLevel(module, levelSourceProvider.get(), trackProvider.get(), storageProvider.get());
    }
}
