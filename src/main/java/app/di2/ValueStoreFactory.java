package app.di2;

import app.data.Repository;
import app.song.SongDbo;
import database.RxDatabase;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SongDbo repository from DatabaseModule.provideSongRepository. It takes the
 * RxDatabase from keyProvider at each get().
 */
public final class ValueStoreFactory implements Provider<Repository<SongDbo>> {
    private final DatabaseModule component;

    private final Provider<RxDatabase> keyProvider;

    public ValueStoreFactory(DatabaseModule component, Provider<RxDatabase> keyProvider) {
        this.component = component;
        this.keyProvider = keyProvider;
    }

    public static ValueStoreFactory create(DatabaseModule component, Provider<RxDatabase> keyProvider) {
        return new ValueStoreFactory(component, keyProvider);
    }

    public static Repository<SongDbo> provideValueStore(DatabaseModule component, RxDatabase key) {
        return Preconditions.requireNonNull(component.provideSongRepository(key));
    }

    @Override
    public Repository<SongDbo> get() {
        // keyProvider is resolved before the module call, so any failure in building the database
        // surfaces here.
        return provideValueStore(component, keyProvider.get());
    }
}
