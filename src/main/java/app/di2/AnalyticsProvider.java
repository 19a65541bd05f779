package app.di2;

import app.billing4.Purchaser;

/**
 * Supplies a Purchaser, asked from the module on every get(); no instance is kept.
 */
public final class AnalyticsProvider implements to.a_2<Purchaser> {

    private final AppModule component;

    public AnalyticsProvider(AppModule component) {
        this.component = component;
    }

    public static AnalyticsProvider create(AppModule component) {
        return new AnalyticsProvider(component);
    }

    public static Purchaser provideAnalytics(AppModule instance) {
        return pn.c_2.c(instance.providePurchaser());
    }

    @Override
    public Purchaser get() {
        return provideAnalytics(component);
    }
}
