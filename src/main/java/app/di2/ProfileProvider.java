/*
 * Supplies a PurchaseAnalyst from AppModule.provideAnalyticsTracker, given the Analyst resolved
 * through userProvider, and runs the result through Preconditions.requireNonNull.
 */
package app.di2;

import analytics.Analyst;
import app.purchase3.PurchaseAnalyst;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileProvider implements Provider<PurchaseAnalyst> {

    private final AppModule component;
    private final Provider<Analyst> userProvider;

    public ProfileProvider(AppModule component, Provider<Analyst> userProvider) {
        this.component = component;
        this.userProvider = userProvider;
    }

    public static ProfileProvider create(AppModule component, Provider<Analyst> userProvider) {
        return new ProfileProvider(component, userProvider);
    }

    public static PurchaseAnalyst provideProfile(AppModule instance, Analyst user) {
        return Preconditions.requireNonNull(instance.provideAnalyticsTracker(user));
    }

    @Override
    public PurchaseAnalyst get() {
        // The Analyst is fetched and the module is called on every get, and nothing is cached in
        // this class.
        return provideProfile(component, userProvider.get());
    }
}
