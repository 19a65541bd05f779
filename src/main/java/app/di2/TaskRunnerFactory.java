/*
 * Supplies the SongPack-to-SongPackDbo Mapper from AppModule.createSongPackDboConverter;
 * QueryFactory's mapperProvider has this type. It needs only the module and caches nothing, so
 * each get() calls the converter method again.
 */
package app.di2;

import app.catalog.SongPack;
import app.song.SongPackDbo;
import app.di.internal.Preconditions;
import app.mapper.Mapper;
import javax.inject.Provider;

public final class TaskRunnerFactory implements Provider<Mapper<SongPack, SongPackDbo>> {
    private final AppModule component;

    public TaskRunnerFactory(AppModule component) {
        this.component = component;
    }

    public static TaskRunnerFactory create(AppModule component) {
        return new TaskRunnerFactory(component);
    }

    public static Mapper<SongPack, SongPackDbo> provideTaskRunner(AppModule component) {
        return Preconditions.requireNonNull(component.createSongPackDboConverter());
    }

    @Override
    public Mapper<SongPack, SongPackDbo> get() {
        return provideTaskRunner(component);
    }
}
