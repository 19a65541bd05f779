package app.di2;

import app.feature.FeatureProvider;
import app.billing4.Purchaser;
import integration.IntegrationPreferences;
import vellero.VelleRoComponent;

/**
 * Supplies VelleRoComponent by calling createPurchaseModel on the PurchaseFactory module;
 * nothing is cached here.
 */
public final class ConfigProvider implements to.a_2<VelleRoComponent> {

    private final PurchaseFactory module;
    private final to.a_2<FeatureProvider> keyProvider;
    private final to.a_2<Purchaser> analyticsProvider;
    private final to.a_2<IntegrationPreferences> storageProvider;

    public ConfigProvider(PurchaseFactory module, to.a_2<FeatureProvider> keyProvider, to.a_2<Purchaser> analyticsProvider, to.a_2<IntegrationPreferences> storageProvider) {
        this.module = module;
        this.keyProvider = keyProvider;
        this.analyticsProvider = analyticsProvider;
        this.storageProvider = storageProvider;
    }

    public static ConfigProvider create(PurchaseFactory module, to.a_2<FeatureProvider> keyProvider, to.a_2<Purchaser> analyticsProvider, to.a_2<IntegrationPreferences> storageProvider) {
        return new ConfigProvider(module, keyProvider, analyticsProvider, storageProvider);
    }

    /**
     * Static so the module method can be called with values already in hand, without a provider
     * instance.
     */
    public static VelleRoComponent provideConfig(PurchaseFactory instance, FeatureProvider key, Purchaser analytics, IntegrationPreferences storage) {
        return pn.c_2.c(instance.createPurchaseModel(key, analytics, storage));
    }

    @Override
    public VelleRoComponent get() {
        // Dependencies resolve in argument order: FeatureProvider, Purchaser, then
        // IntegrationPreferences.
        return provideConfig(module, keyProvider.get(), analyticsProvider.get(), storageProvider.get());
    }
}
