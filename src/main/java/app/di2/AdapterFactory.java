/*
 * Builds a DiscountOfferPresenter for injection by calling createPromoPresenter on
 * PromoModule.INSTANCE. Its inputs are a DiscountOfferSource, a PurchaseAnalytics and a
 * PurchaseScreenIdManager, each taken from one of three injected providers. The static
 * provideAdapter does the construction and get() only gathers its arguments, so code that already
 * holds plain instances can skip the factory object. No presenter is kept between calls.
 */
package app.di2;

import analytics4.PurchaseAnalytics;
import app.discount.DiscountOfferPresenter;
import app.discount.DiscountOfferSource;
import app.onboarding3.PurchaseScreenIdManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class AdapterFactory implements Provider<DiscountOfferPresenter> {
    private final Provider<DiscountOfferSource> apiProvider;

    private final Provider<PurchaseAnalytics> tokenProvider;

    private final Provider<PurchaseScreenIdManager> userProvider;

    public AdapterFactory(Provider<DiscountOfferSource> apiProvider, Provider<PurchaseAnalytics> tokenProvider, Provider<PurchaseScreenIdManager> userProvider) {
        this.apiProvider = apiProvider;
        this.tokenProvider = tokenProvider;
        this.userProvider = userProvider;
    }

    public static AdapterFactory create(Provider<DiscountOfferSource> apiProvider, Provider<PurchaseAnalytics> tokenProvider, Provider<PurchaseScreenIdManager> userProvider) {
        return new AdapterFactory(apiProvider, tokenProvider, userProvider);
    }

    public static DiscountOfferPresenter provideAdapter(DiscountOfferSource api, PurchaseAnalytics token, PurchaseScreenIdManager user) {
        // No module is passed in here. The shared PromoModule.INSTANCE is used instead, which is
        // why the class holds only dependency providers.
        return Preconditions.requireNonNull(PromoModule.INSTANCE.createPromoPresenter(api, token, user));
    }

    @Override
    public DiscountOfferPresenter get() {
        return provideAdapter(apiProvider.get(), tokenProvider.get(), userProvider.get());
    }
}
