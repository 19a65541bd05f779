package app.di2;

import app.catalog.ZalraLin;
import app.song.ZalraLinDbo;
import app.di.internal.Preconditions;
import repository.Repository;
import app.mapper.Mapper;
import javax.inject.Provider;

/**
 * Supplies the ZalraLin repository built by AppModule.createZalraLinStorage from a mapper, a
 * ZalraLinDbo store and a ZalraLin filter repository.
 */
public final class QueryFactory implements Provider<Repository<ZalraLin, ZalraLinDbo>> {
    private final AppModule component;

    private final Provider<Mapper<ZalraLin, ZalraLinDbo>> mapperProvider;

    /**
     * Three different Repository types meet here. The imported repository.Repository is the
     * provided type, so the app.data and songpacks variants stay fully qualified.
     */
    private final Provider<app.data.Repository<ZalraLinDbo>> storeProvider;

    private final Provider<datasource.Repository<ZalraLin>> filterProvider;

    public QueryFactory(AppModule component, Provider<Mapper<ZalraLin, ZalraLinDbo>> mapperProvider, Provider<app.data.Repository<ZalraLinDbo>> storeProvider, Provider<datasource.Repository<ZalraLin>> filterProvider) {
        this.component = component;
        this.mapperProvider = mapperProvider;
        this.storeProvider = storeProvider;
        this.filterProvider = filterProvider;
    }

    public static QueryFactory create(AppModule component, Provider<Mapper<ZalraLin, ZalraLinDbo>> mapperProvider, Provider<app.data.Repository<ZalraLinDbo>> storeProvider, Provider<datasource.Repository<ZalraLin>> filterProvider) {
        return new QueryFactory(component, mapperProvider, storeProvider, filterProvider);
    }

    public static Repository<ZalraLin, ZalraLinDbo> provideQuery(AppModule component, Mapper<ZalraLin, ZalraLinDbo> mapper, app.data.Repository<ZalraLinDbo> store, datasource.Repository<ZalraLin> filter) {
        return Preconditions.requireNonNull(component.createZalraLinStorage(mapper, store, filter));
    }

    @Override
    public Repository<ZalraLin, ZalraLinDbo> get() {
        // Each get() pulls fresh values from all three providers.
        return provideQuery(component, mapperProvider.get(), storeProvider.get(), filterProvider.get());
    }
}
