package app.di2;

import com.squareup.sqlbrite2.BriteDatabase;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the BriteDatabase from DatabaseModule.provideDatabase. Nothing is cached here, so each
 * get() asks the module again.
 */
public final class ContextFactory implements Provider<BriteDatabase> {
    private final DatabaseModule component;

    public ContextFactory(DatabaseModule component) {
        this.component = component;
    }

    public static ContextFactory create(DatabaseModule component) {
        return new ContextFactory(component);
    }

    public static BriteDatabase provideContext(DatabaseModule component) {
        return Preconditions.requireNonNull(component.provideDatabase());
    }

    @Override
    public BriteDatabase get() {
        return provideContext(component);
    }
}
