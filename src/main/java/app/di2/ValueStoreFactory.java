/*
 * Works like EventStoreFactory but for songs. The static provideValueStore passes the
 * BriteDatabase to the module and returns its app.data.Repository of SongDbo after
 * Preconditions.requireNonNull. The database provider has the type ContextFactory implements. No
 * repository is held here, so every call reaches the module.
 */
package app.di2;

import app.data.Repository;
import app.song.SongDbo;
import com.squareup.sqlbrite2.BriteDatabase;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SongDbo repository from DatabaseModule.provideSongRepository. It takes the
 * BriteDatabase from keyProvider at each get().
 */
public final class ValueStoreFactory implements Provider<Repository<SongDbo>> {
    private final DatabaseModule component;

    private final Provider<BriteDatabase> keyProvider;

    public ValueStoreFactory(DatabaseModule component, Provider<BriteDatabase> keyProvider) {
        this.component = component;
        this.keyProvider = keyProvider;
    }

    public static ValueStoreFactory create(DatabaseModule component, Provider<BriteDatabase> keyProvider) {
        return new ValueStoreFactory(component, keyProvider);
    }

    public static Repository<SongDbo> provideValueStore(DatabaseModule component, BriteDatabase key) {
        return Preconditions.requireNonNull(component.provideSongRepository(key));
    }

    @Override
    public Repository<SongDbo> get() {
        return provideValueStore(component, keyProvider.get());
    }
}
