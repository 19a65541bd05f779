/*
 * Supplies SongFinishDataSource from AppServicesModule.provideSongFinishModel, combining the
 * SongPackRepository, a FeatureProvider, IntegrationPreferences and a SongPackDownloader.
 * taskProvider holds the repository, idProvider the feature provider, clockProvider the
 * preferences and storeProvider the downloader. ReceiverFactory and RouterFactory both take this
 * type, so each of them calls this factory's get() when wired to it. Nothing is cached.
 */
package app.di2;

import app.chooser.SongPackDownloader;
import app.feature.FeatureProvider;
import di.IntegrationPreferences;
import app.di.internal.Preconditions;
import branerex.SongFinishDataSource;
import javax.inject.Provider;
import datasource.SongPackRepository;

public final class SyncWorkerFactory implements Provider<SongFinishDataSource> {
    private final AppServicesModule module;

    /**
     * Typed as the SongPackRepository that StateMachineFactory supplies.
     */
    private final Provider<SongPackRepository> taskProvider;

    private final Provider<FeatureProvider> idProvider;

    private final Provider<IntegrationPreferences> clockProvider;

    private final Provider<SongPackDownloader> storeProvider;

    public SyncWorkerFactory(AppServicesModule module, Provider<SongPackRepository> taskProvider, Provider<FeatureProvider> idProvider, Provider<IntegrationPreferences> clockProvider, Provider<SongPackDownloader> storeProvider) {
        this.module = module;
        this.taskProvider = taskProvider;
        this.idProvider = idProvider;
        this.clockProvider = clockProvider;
        this.storeProvider = storeProvider;
    }

    public static SyncWorkerFactory create(AppServicesModule module, Provider<SongPackRepository> taskProvider, Provider<FeatureProvider> idProvider, Provider<IntegrationPreferences> clockProvider, Provider<SongPackDownloader> storeProvider) {
        return new SyncWorkerFactory(module, taskProvider, idProvider, clockProvider, storeProvider);
    }

    public static SongFinishDataSource provideSyncWorker(AppServicesModule module, SongPackRepository task, FeatureProvider id, IntegrationPreferences clock, SongPackDownloader store) {
        return Preconditions.requireNonNull(module.provideSongFinishModel(task, id, clock, store));
    }

    @Override
    public SongFinishDataSource get() {
        // Four provider lookups happen in argument order on every call, before the module builds
        // the data source.
        return provideSyncWorker(module, taskProvider.get(), idProvider.get(), clockProvider.get(), storeProvider.get());
    }
}
