package app.di2;

import com.dradario.integration.DradarioApplication;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies DradarioApplication from AppModule.provideApplication. Nothing is cached here, so each
 * get() returns whatever the module returns at that moment.
 */
public final class ApplicationFactory implements Provider<DradarioApplication> {
    private final AppModule component;

    public ApplicationFactory(AppModule component) {
        this.component = component;
    }

    public static ApplicationFactory create(AppModule component) {
        return new ApplicationFactory(component);
    }

    public static DradarioApplication provideApplication(AppModule component) {
        return Preconditions.requireNonNull(component.provideApplication());
    }

    @Override
    public DradarioApplication get() {
        return provideApplication(component);
    }
}
