/*
 * Supplies the Song-to-SongDbo Mapper by calling AppModule.createSongDboConverter on the module
 * given at construction. Nothing is cached, so each get() asks the module again, and the result
 * passes through Preconditions.requireNonNull.
 */
package app.di2;

import app.catalog.Song;
import app.song.SongDbo;
import app.di.internal.Preconditions;
import app.mapper.Mapper;
import javax.inject.Provider;

public final class CacheMapFactory implements Provider<Mapper<Song, SongDbo>> {
    private final AppModule component;

    public CacheMapFactory(AppModule component) {
        this.component = component;
    }

    public static CacheMapFactory create(AppModule component) {
        return new CacheMapFactory(component);
    }

    public static Mapper<Song, SongDbo> provideCacheMap(AppModule component) {
        return Preconditions.requireNonNull(component.createSongDboConverter());
    }

    @Override
    public Mapper<Song, SongDbo> get() {
        return provideCacheMap(component);
    }
}
