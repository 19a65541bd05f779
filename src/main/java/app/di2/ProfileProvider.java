package app.di2;

import analyst.Analyst;
import purchasing.PurchaseAnalyst;

/**
 * Every get() resolves a fresh Analyst and asks the module again; no PurchaseAnalyst is kept here.
 */
public final class ProfileProvider implements to.a_2<PurchaseAnalyst> {

    private final AppModule component;
    private final to.a_2<Analyst> userProvider;

    public ProfileProvider(AppModule component, to.a_2<Analyst> userProvider) {
        this.component = component;
        this.userProvider = userProvider;
    }

    public static ProfileProvider create(AppModule component, to.a_2<Analyst> userProvider) {
        return new ProfileProvider(component, userProvider);
    }

    public static PurchaseAnalyst provideProfile(AppModule instance, Analyst user) {
        return pn.c_2.c(instance.provideAnalyticsTracker(user));
    }

    @Override
    public PurchaseAnalyst get() {
        return provideProfile(component, userProvider.get());
    }
}
