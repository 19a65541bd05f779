/*
 * Supplies IConnectionProvider from NetworkModule.createConnectionProvider on the module given at
 * construction. The factory needs no other dependencies and keeps no instance, so the module, not
 * this class, decides whether callers share one connection provider.
 */
package app.di2;

import com.dradario.integration.data.api.IConnectionProvider;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectionProviderFactory implements Provider<IConnectionProvider> {
    private final NetworkModule component;

    public ConnectionProviderFactory(NetworkModule component) {
        this.component = component;
    }

    public static ConnectionProviderFactory create(NetworkModule component) {
        return new ConnectionProviderFactory(component);
    }

    public static IConnectionProvider provideConnectionProvider(NetworkModule component) {
        return Preconditions.requireNonNull(component.createConnectionProvider());
    }

    @Override
    public IConnectionProvider get() {
        return provideConnectionProvider(component);
    }
}
