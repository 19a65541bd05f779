/*
 * Supplies an Analyst from AppModule.provideAnalyst, whatever the factory and method names
 * suggest. It holds only the module and no result, so each get() calls provideAnalyst again.
 */
package app.di2;

import analytics.Analyst;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Provider<Analyst> {
    private final AppModule component;

    public DatabaseFactory(AppModule component) {
        this.component = component;
    }

    public static DatabaseFactory create(AppModule component) {
        return new DatabaseFactory(component);
    }

    public static Analyst provideDatabase(AppModule component) {
        return Preconditions.requireNonNull(component.provideAnalyst());
    }

    @Override
    public Analyst get() {
        return provideDatabase(component);
    }
}
