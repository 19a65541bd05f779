package app.di2;

import app.catalog.Song;
import app.data.DataStore;
import app.song.SongDbo;
import mapping.Mapper;
import repository.Repository;
import songdata.DataSource;

/**
 * Supplies Repository<Song, SongDbo> from createSongStorage, given a Mapper<Song, SongDbo>, a
 * DataStore<SongDbo> and a DataSource<Song>.
 */
public final class ExperimentProvider implements to.a_2<Repository<Song, SongDbo>> {

    private final AppModule component;
    private final to.a_2<Mapper<Song, SongDbo>> sourceProvider;
    private final to.a_2<DataStore<SongDbo>> configProvider;
    private final to.a_2<DataSource<Song>> levelProvider;

    public ExperimentProvider(AppModule component, to.a_2<Mapper<Song, SongDbo>> sourceProvider, to.a_2<DataStore<SongDbo>> configProvider, to.a_2<DataSource<Song>> levelProvider) {
        this.component = component;
        this.sourceProvider = sourceProvider;
        this.configProvider = configProvider;
        this.levelProvider = levelProvider;
    }

    public static ExperimentProvider create(AppModule component, to.a_2<Mapper<Song, SongDbo>> sourceProvider, to.a_2<DataStore<SongDbo>> configProvider, to.a_2<DataSource<Song>> levelProvider) {
        return new ExperimentProvider(component, sourceProvider, configProvider, levelProvider);
    }

    /**
     * Field names do not follow the types: sourceProvider yields the Mapper, configProvider the
     * DataStore, levelProvider the DataSource.
     */
    public static Repository<Song, SongDbo> provideExperiment(AppModule instance, Mapper<Song, SongDbo> source, DataStore<SongDbo> config, DataSource<Song> level) {
        return pn.c_2.c(instance.createSongStorage(source, config, level));
    }

    @Override
    public Repository<Song, SongDbo> get() {
        return provideExperiment(component, sourceProvider.get(), configProvider.get(), levelProvider.get());
    }
}
