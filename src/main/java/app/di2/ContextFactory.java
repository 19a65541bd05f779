package app.di2;

import database.RxDatabase;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the RxDatabase from DatabaseModule.provideDatabase. Nothing is cached here, so each
 * get() asks the module again.
 */
public final class ContextFactory implements Provider<RxDatabase> {
    private final DatabaseModule component;

    public ContextFactory(DatabaseModule component) {
        this.component = component;
    }

    public static ContextFactory create(DatabaseModule component) {
        return new ContextFactory(component);
    }

    public static RxDatabase provideContext(DatabaseModule component) {
        return Preconditions.requireNonNull(component.provideDatabase());
    }

    @Override
    public RxDatabase get() {
        return provideContext(component);
    }
}
