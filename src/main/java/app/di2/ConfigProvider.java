/*
 * Supplies a TrialUnsubPromoComponent built by PurchaseFactory.createPurchaseModel from a
 * FeatureProvider, a Purchaser and IntegrationPreferences. Each get call pulls all three inputs
 * from their providers and then calls the factory, so any sharing of instances is decided by those
 * providers, not by this class.
 */
package app.di2;

import app.feature.FeatureProvider;
import app.billing4.Purchaser;
import di.IntegrationPreferences;
import vellero.TrialUnsubPromoComponent;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigProvider implements Provider<TrialUnsubPromoComponent> {

    private final PurchaseFactory module;
    private final Provider<FeatureProvider> keyProvider;
    private final Provider<Purchaser> analyticsProvider;
    private final Provider<IntegrationPreferences> storageProvider;

    public ConfigProvider(PurchaseFactory module, Provider<FeatureProvider> keyProvider, Provider<Purchaser> analyticsProvider, Provider<IntegrationPreferences> storageProvider) {
        this.module = module;
        this.keyProvider = keyProvider;
        this.analyticsProvider = analyticsProvider;
        this.storageProvider = storageProvider;
    }

    public static ConfigProvider create(PurchaseFactory module, Provider<FeatureProvider> keyProvider, Provider<Purchaser> analyticsProvider, Provider<IntegrationPreferences> storageProvider) {
        return new ConfigProvider(module, keyProvider, analyticsProvider, storageProvider);
    }

    public static TrialUnsubPromoComponent provideConfig(PurchaseFactory instance, FeatureProvider key, Purchaser analytics, IntegrationPreferences storage) {
        return Preconditions.requireNonNull(instance.createPurchaseModel(key, analytics, storage));
    }

    @Override
    public TrialUnsubPromoComponent get() {
        // Java evaluates arguments left to right, so the FeatureProvider is resolved first, then
        // the Purchaser, then the IntegrationPreferences, all before the factory runs.
        return provideConfig(module, keyProvider.get(), analyticsProvider.get(), storageProvider.get());
    }
}
