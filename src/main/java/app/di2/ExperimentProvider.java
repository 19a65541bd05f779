/*
 * Resolves a mapper and two repositories through their providers, hands them to
 * AppModule.createSongStorage and runs the result through Preconditions.requireNonNull. The two
 * repository inputs share their simple name with the imported repository.Repository return type,
 * and Java allows only one import per simple name, so they are written fully qualified.
 */
package app.di2;

import app.catalog.Song;
import app.song.SongDbo;
import app.mapper.Mapper;
import repository.Repository;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies Repository<Song, SongDbo> from createSongStorage, given a Mapper<Song, SongDbo>, a
 * app.data.Repository<SongDbo> and a datasource.Repository<Song>.
 */
public final class ExperimentProvider implements Provider<Repository<Song, SongDbo>> {

    private final AppModule component;
    private final Provider<Mapper<Song, SongDbo>> sourceProvider;
    private final Provider<app.data.Repository<SongDbo>> configProvider;
    private final Provider<datasource.Repository<Song>> levelProvider;

    public ExperimentProvider(AppModule component, Provider<Mapper<Song, SongDbo>> sourceProvider, Provider<app.data.Repository<SongDbo>> configProvider, Provider<datasource.Repository<Song>> levelProvider) {
        this.component = component;
        this.sourceProvider = sourceProvider;
        this.configProvider = configProvider;
        this.levelProvider = levelProvider;
    }

    public static ExperimentProvider create(AppModule component, Provider<Mapper<Song, SongDbo>> sourceProvider, Provider<app.data.Repository<SongDbo>> configProvider, Provider<datasource.Repository<Song>> levelProvider) {
        return new ExperimentProvider(component, sourceProvider, configProvider, levelProvider);
    }

    public static Repository<Song, SongDbo> provideExperiment(AppModule instance, Mapper<Song, SongDbo> source, app.data.Repository<SongDbo> config, datasource.Repository<Song> level) {
        return Preconditions.requireNonNull(instance.createSongStorage(source, config, level));
    }

    @Override
    public Repository<Song, SongDbo> get() {
        // The inputs resolve in argument order: the mapper, then the app.data repository, then the
        // datasource repository. They are resolved again on every call, and nothing is held
        // between calls.
        return provideExperiment(component, sourceProvider.get(), configProvider.get(), levelProvider.get());
    }
}
