package app.di2;

import app.menu.Screen2;

/**
 * Holds no instance itself: every get() asks the module again, so any reuse is up to
 * providePromoAnalyst.
 */
public final class DispatcherProvider implements to.a_2<Screen2> {

    private final AppModule component;

    public DispatcherProvider(AppModule component) {
        this.component = component;
    }

    public static DispatcherProvider create(AppModule component) {
        return new DispatcherProvider(component);
    }

    public static Screen2 provideDispatcher(AppModule instance) {
        return pn.c_2.c(instance.providePromoAnalyst());
    }

    @Override
    public Screen2 get() {
        return provideDispatcher(component);
    }
}
