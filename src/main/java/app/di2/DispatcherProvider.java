/*
 * Supplies a PromoAnalyst from AppModule.providePromoAnalyst and runs it through
 * Preconditions.requireNonNull. It has no other dependency, so get just forwards the stored module
 * to the static provideDispatcher.
 */
package app.di2;

import app.menu.PromoAnalyst;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class DispatcherProvider implements Provider<PromoAnalyst> {

    private final AppModule component;

    public DispatcherProvider(AppModule component) {
        this.component = component;
    }

    public static DispatcherProvider create(AppModule component) {
        return new DispatcherProvider(component);
    }

    public static PromoAnalyst provideDispatcher(AppModule instance) {
        return Preconditions.requireNonNull(instance.providePromoAnalyst());
    }

    @Override
    public PromoAnalyst get() {
        return provideDispatcher(component);
    }
}
