package app.di2;

import app.catalog.Song;
import app.data.DataStore;
import app.song.SongDbo;
import mapping.Mapper;
import repository.Repository;
import songdata.DataSource;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies Repository<Song, SongDbo> from createSongStorage, given a Mapper<Song, SongDbo>, a
 * DataStore<SongDbo> and a DataSource<Song>.
 */
public final class ExperimentProvider implements Provider<Repository<Song, SongDbo>> {

    private final AppModule component;
    private final Provider<Mapper<Song, SongDbo>> sourceProvider;
    private final Provider<DataStore<SongDbo>> configProvider;
    private final Provider<DataSource<Song>> levelProvider;

    public ExperimentProvider(AppModule component, Provider<Mapper<Song, SongDbo>> sourceProvider, Provider<DataStore<SongDbo>> configProvider, Provider<DataSource<Song>> levelProvider) {
        this.component = component;
        this.sourceProvider = sourceProvider;
        this.configProvider = configProvider;
        this.levelProvider = levelProvider;
    }

    public static ExperimentProvider create(AppModule component, Provider<Mapper<Song, SongDbo>> sourceProvider, Provider<DataStore<SongDbo>> configProvider, Provider<DataSource<Song>> levelProvider) {
        return new ExperimentProvider(component, sourceProvider, configProvider, levelProvider);
    }

    /**
     * Field names do not follow the types: sourceProvider yields the Mapper, configProvider the
     * DataStore, levelProvider the DataSource.
     */
    public static Repository<Song, SongDbo> provideExperiment(AppModule instance, Mapper<Song, SongDbo> source, DataStore<SongDbo> config, DataSource<Song> level) {
        return Preconditions.requireNonNull(instance.createSongStorage(source, config, level));
    }

    @Override
    public Repository<Song, SongDbo> get() {
        return provideExperiment(component, sourceProvider.get(), configProvider.get(), levelProvider.get());
    }
}
