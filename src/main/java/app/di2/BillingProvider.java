package app.di2;

import app.purchase2.EventService;

/**
 * Supplies the EventService that provideShortRegistrar returns; each get() asks the module again.
 */
public final class BillingProvider implements to.a_2<EventService> {

    private final AppModule component;

    public BillingProvider(AppModule component) {
        this.component = component;
    }

    public static BillingProvider create(AppModule component) {
        return new BillingProvider(component);
    }

    public static EventService provideBilling(AppModule instance) {
        return pn.c_2.c(instance.provideShortRegistrar());
    }

    @Override
    public EventService get() {
        return provideBilling(component);
    }
}
