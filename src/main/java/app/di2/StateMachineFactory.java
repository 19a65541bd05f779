/*
 * Supplies SongPackRepository from AppModule.createPackRepository, combining the SongPack
 * repository, IntegrationPreferences and the Song repository. stateProvider holds the SongPack
 * repository, eventProvider the preferences and transitionProvider the Song repository; the names
 * do not describe their types. SyncWorkerFactory consumes this type through its taskProvider. Each
 * get() resolves all three and asks the module again.
 */
package app.di2;

import app.catalog.Song;
import app.catalog.SongPack;
import app.song.SongDbo;
import app.song.SongPackDbo;
import di.IntegrationPreferences;
import app.di.internal.Preconditions;
import repository.Repository;
import javax.inject.Provider;
import datasource.SongPackRepository;

public final class StateMachineFactory implements Provider<SongPackRepository> {
    private final AppModule component;

    /**
     * This is the same repository.Repository of SongPack and SongPackDbo that QueryFactory
     * supplies.
     */
    private final Provider<Repository<SongPack, SongPackDbo>> stateProvider;

    private final Provider<IntegrationPreferences> eventProvider;

    /**
     * Repository of Song and SongDbo from the repository package, the Song counterpart of the pack
     * repository above.
     */
    private final Provider<Repository<Song, SongDbo>> transitionProvider;

    public StateMachineFactory(AppModule component, Provider<Repository<SongPack, SongPackDbo>> stateProvider, Provider<IntegrationPreferences> eventProvider, Provider<Repository<Song, SongDbo>> transitionProvider) {
        this.component = component;
        this.stateProvider = stateProvider;
        this.eventProvider = eventProvider;
        this.transitionProvider = transitionProvider;
    }

    public static StateMachineFactory create(AppModule component, Provider<Repository<SongPack, SongPackDbo>> stateProvider, Provider<IntegrationPreferences> eventProvider, Provider<Repository<Song, SongDbo>> transitionProvider) {
        return new StateMachineFactory(component, stateProvider, eventProvider, transitionProvider);
    }

    public static SongPackRepository provideStateMachine(AppModule component, Repository<SongPack, SongPackDbo> state, IntegrationPreferences event, Repository<Song, SongDbo> transition) {
        return Preconditions.requireNonNull(component.createPackRepository(state, event, transition));
    }

    @Override
    public SongPackRepository get() {
        return provideStateMachine(component, stateProvider.get(), eventProvider.get(), transitionProvider.get());
    }
}
