/*
 * Supplies an EventService from AppModule.provideShortRegistrar and runs it through
 * Preconditions.requireNonNull. get delegates to the static provideBilling, so both paths run the
 * same module call each time.
 */
package app.di2;

import app.purchase2.EventService;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class BillingProvider implements Provider<EventService> {

    private final AppModule component;

    public BillingProvider(AppModule component) {
        this.component = component;
    }

    public static BillingProvider create(AppModule component) {
        return new BillingProvider(component);
    }

    public static EventService provideBilling(AppModule instance) {
        return Preconditions.requireNonNull(instance.provideShortRegistrar());
    }

    @Override
    public EventService get() {
        return provideBilling(component);
    }
}
