/*
 * Supplies the Gson instance from NetworkModule.createGson on the held module, passed through
 * Preconditions.requireNonNull. It has no other dependencies and caches nothing, so each get()
 * calls createGson again.
 */
package app.di2;

import com.google.gson.Gson;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class GsonFactory implements Provider<Gson> {
    private final NetworkModule component;

    public GsonFactory(NetworkModule component) {
        this.component = component;
    }

    public static GsonFactory create(NetworkModule component) {
        return new GsonFactory(component);
    }

    public static Gson provideGson(NetworkModule component) {
        return Preconditions.requireNonNull(component.createGson());
    }

    @Override
    public Gson get() {
        return provideGson(component);
    }
}
