/*
 * Supplies a Purchaser from AppModule.providePurchaser and runs it through
 * Preconditions.requireNonNull. The module is its only input, and each get call repeats the module
 * call instead of keeping a result.
 */
package app.di2;

import app.billing4.Purchaser;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class AnalyticsProvider implements Provider<Purchaser> {

    private final AppModule component;

    public AnalyticsProvider(AppModule component) {
        this.component = component;
    }

    public static AnalyticsProvider create(AppModule component) {
        return new AnalyticsProvider(component);
    }

    public static Purchaser provideAnalytics(AppModule instance) {
        return Preconditions.requireNonNull(instance.providePurchaser());
    }

    @Override
    public Purchaser get() {
        return provideAnalytics(component);
    }
}
