/*
 * Supplies the DiscountOfferSource that PromoModule.INSTANCE.createPromoModel builds from a
 * Purchaser, a FeatureProvider and IntegrationPreferences. Like AdapterFactory it uses the shared
 * module instance, so the constructor takes only the three dependency providers. AdapterFactory's
 * apiProvider has the type this class implements. get() resolves the three on each call and caches
 * nothing.
 */
package app.di2;

import app.billing4.Purchaser;
import app.discount.DiscountOfferSource;
import app.feature.FeatureProvider;
import di.IntegrationPreferences;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory implements Provider<DiscountOfferSource> {
    private final Provider<Purchaser> apiProvider;

    private final Provider<FeatureProvider> modelProvider;

    private final Provider<IntegrationPreferences> cacheProvider;

    public RepositoryFactory(Provider<Purchaser> apiProvider, Provider<FeatureProvider> modelProvider, Provider<IntegrationPreferences> cacheProvider) {
        this.apiProvider = apiProvider;
        this.modelProvider = modelProvider;
        this.cacheProvider = cacheProvider;
    }

    public static RepositoryFactory create(Provider<Purchaser> apiProvider, Provider<FeatureProvider> modelProvider, Provider<IntegrationPreferences> cacheProvider) {
        return new RepositoryFactory(apiProvider, modelProvider, cacheProvider);
    }

    public static DiscountOfferSource provideRepository(Purchaser api, FeatureProvider model, IntegrationPreferences cache) {
        // The module result passes through Preconditions.requireNonNull before it reaches the
        // caller.
        return Preconditions.requireNonNull(PromoModule.INSTANCE.createPromoModel(api, model, cache));
    }

    @Override
    public DiscountOfferSource get() {
        return provideRepository(apiProvider.get(), modelProvider.get(), cacheProvider.get());
    }
}
