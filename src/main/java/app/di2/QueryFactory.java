/*
 * Supplies the two-type Repository of SongPack and SongPackDbo from
 * AppModule.createSongPackStorage. It combines a SongPack-to-SongPackDbo mapper, a SongPackDbo
 * store and a SongPack source. Three unrelated Repository types meet here, so only
 * repository.Repository is imported and the other two are written with full package names. The
 * mapper and store provider types match what TaskRunnerFactory and EventStoreFactory implement.
 */
package app.di2;

import app.catalog.SongPack;
import app.song.SongPackDbo;
import app.di.internal.Preconditions;
import repository.Repository;
import app.mapper.Mapper;
import javax.inject.Provider;

public final class QueryFactory implements Provider<Repository<SongPack, SongPackDbo>> {
    private final AppModule component;

    private final Provider<Mapper<SongPack, SongPackDbo>> mapperProvider;

    /**
     * This is the app.data.Repository of SongPackDbo, the type EventStoreFactory supplies, not the
     * imported repository.Repository.
     */
    private final Provider<app.data.Repository<SongPackDbo>> storeProvider;

    private final Provider<datasource.Repository<SongPack>> filterProvider;

    public QueryFactory(AppModule component, Provider<Mapper<SongPack, SongPackDbo>> mapperProvider, Provider<app.data.Repository<SongPackDbo>> storeProvider, Provider<datasource.Repository<SongPack>> filterProvider) {
        this.component = component;
        this.mapperProvider = mapperProvider;
        this.storeProvider = storeProvider;
        this.filterProvider = filterProvider;
    }

    public static QueryFactory create(AppModule component, Provider<Mapper<SongPack, SongPackDbo>> mapperProvider, Provider<app.data.Repository<SongPackDbo>> storeProvider, Provider<datasource.Repository<SongPack>> filterProvider) {
        return new QueryFactory(component, mapperProvider, storeProvider, filterProvider);
    }

    public static Repository<SongPack, SongPackDbo> provideQuery(AppModule component, Mapper<SongPack, SongPackDbo> mapper, app.data.Repository<SongPackDbo> store, datasource.Repository<SongPack> filter) {
        return Preconditions.requireNonNull(component.createSongPackStorage(mapper, store, filter));
    }

    @Override
    public Repository<SongPack, SongPackDbo> get() {
        // Resolves the mapper, the store and the source in that order on every call, and keeps no
        // result.
        return provideQuery(component, mapperProvider.get(), storeProvider.get(), filterProvider.get());
    }
}
