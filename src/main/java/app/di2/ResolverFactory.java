/*
 * Supplies UnsubscribedOfferComponent from PurchaseModule.createPurchaseModel, given a
 * FeatureProvider, a Purchaser and IntegrationPreferences. The field names do not follow the
 * types: configProvider holds the FeatureProvider, clockProvider the Purchaser and idProvider the
 * IntegrationPreferences. SessionFactory consumes this type through its tokenProvider. Each get()
 * resolves the three providers and asks the module again.
 */
package app.di2;

import app.billing4.Purchaser;
import app.feature.FeatureProvider;
import di.IntegrationPreferences;
import offers.UnsubscribedOfferComponent;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ResolverFactory implements Provider<UnsubscribedOfferComponent> {
    private final PurchaseModule component;

    private final Provider<FeatureProvider> configProvider;

    private final Provider<Purchaser> clockProvider;

    private final Provider<IntegrationPreferences> idProvider;

    public ResolverFactory(PurchaseModule component, Provider<FeatureProvider> configProvider, Provider<Purchaser> clockProvider, Provider<IntegrationPreferences> idProvider) {
        this.component = component;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
        this.idProvider = idProvider;
    }

    public static ResolverFactory create(PurchaseModule component, Provider<FeatureProvider> configProvider, Provider<Purchaser> clockProvider, Provider<IntegrationPreferences> idProvider) {
        return new ResolverFactory(component, configProvider, clockProvider, idProvider);
    }

    public static UnsubscribedOfferComponent provideResolver(PurchaseModule component, FeatureProvider config, Purchaser clock, IntegrationPreferences id) {
        return Preconditions.requireNonNull(component.createPurchaseModel(config, clock, id));
    }

    @Override
    public UnsubscribedOfferComponent get() {
        // The argument order matches createPurchaseModel: feature provider, purchaser,
        // preferences. Java evaluates these get() calls in that same order.
        return provideResolver(component, configProvider.get(), clockProvider.get(), idProvider.get());
    }
}
