/*
 * Each get() fetches a BriteDatabase and an ErrorListener from their providers. It hands them,
 * with the held DatabaseModule, to the static provideEventStore, which returns the module's
 * repository after Preconditions.requireNonNull. No repository is stored here, so whether callers
 * share one depends on the module and the providers.
 */
package app.di2;

import app.data.Repository;
import app.song.SongPackDbo;
import app.storage.ErrorListener;
import com.squareup.sqlbrite2.BriteDatabase;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SongPackDbo repository from DatabaseModule.provideSongPackRepository, given the
 * BriteDatabase and an ErrorListener.
 */
public final class EventStoreFactory implements Provider<Repository<SongPackDbo>> {
    private final DatabaseModule component;

    /**
     * Read only inside get(), never at construction, so no BriteDatabase is requested until the
     * first get().
     */
    private final Provider<BriteDatabase> contextProvider;

    private final Provider<ErrorListener> eventProvider;

    public EventStoreFactory(DatabaseModule component, Provider<BriteDatabase> contextProvider, Provider<ErrorListener> eventProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.eventProvider = eventProvider;
    }

    public static EventStoreFactory create(DatabaseModule component, Provider<BriteDatabase> contextProvider, Provider<ErrorListener> eventProvider) {
        return new EventStoreFactory(component, contextProvider, eventProvider);
    }

    public static Repository<SongPackDbo> provideEventStore(DatabaseModule component, BriteDatabase context, ErrorListener event) {
        return Preconditions.requireNonNull(component.provideSongPackRepository(context, event));
    }

    @Override
    public Repository<SongPackDbo> get() {
        // Java evaluates arguments left to right, so the database is requested before the
        // listener. If the first lookup throws, the second is never made and the module is not
        // called.
        return provideEventStore(component, contextProvider.get(), eventProvider.get());
    }
}
