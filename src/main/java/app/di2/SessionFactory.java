/*
 * Supplies UnsubscribedOfferPresenter from PurchaseModule.createPurchasePresenter, fed with an
 * UnsubscribedOfferComponent, a PurchaseScreenIdManager and PurchaseAnalytics. tokenProvider holds
 * the component, userProvider the screen id manager and clockProvider the analytics, matching the
 * module's parameter order. Each get() resolves the three providers and asks the module again, and
 * no presenter is stored.
 */
package app.di2;

import analytics4.PurchaseAnalytics;
import app.onboarding3.PurchaseScreenIdManager;
import offers.UnsubscribedOfferComponent;
import offers.UnsubscribedOfferPresenter;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class SessionFactory implements Provider<UnsubscribedOfferPresenter> {
    private final PurchaseModule component;

    /**
     * Typed as the UnsubscribedOfferComponent that ResolverFactory supplies from the same
     * PurchaseModule class.
     */
    private final Provider<UnsubscribedOfferComponent> tokenProvider;

    private final Provider<PurchaseScreenIdManager> userProvider;

    /**
     * Typed as the PurchaseAnalytics that HttpClientFactory supplies.
     */
    private final Provider<PurchaseAnalytics> clockProvider;

    public SessionFactory(PurchaseModule component, Provider<UnsubscribedOfferComponent> tokenProvider, Provider<PurchaseScreenIdManager> userProvider, Provider<PurchaseAnalytics> clockProvider) {
        this.component = component;
        this.tokenProvider = tokenProvider;
        this.userProvider = userProvider;
        this.clockProvider = clockProvider;
    }

    public static SessionFactory create(PurchaseModule component, Provider<UnsubscribedOfferComponent> tokenProvider, Provider<PurchaseScreenIdManager> userProvider, Provider<PurchaseAnalytics> clockProvider) {
        return new SessionFactory(component, tokenProvider, userProvider, clockProvider);
    }

    public static UnsubscribedOfferPresenter provideSession(PurchaseModule component, UnsubscribedOfferComponent token, PurchaseScreenIdManager user, PurchaseAnalytics clock) {
        return Preconditions.requireNonNull(component.createPurchasePresenter(token, user, clock));
    }

    @Override
    public UnsubscribedOfferPresenter get() {
        return provideSession(component, tokenProvider.get(), userProvider.get(), clockProvider.get());
    }
}
