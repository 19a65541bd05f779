/*
 * Supplies PurchaseAnalytics, not an HTTP client, by passing an Analytics and a PurchaseAnalyst to
 * AppServicesModule.providePurchaseAnalytics. get() draws both from their providers in that order
 * and defers to the static provideHttpClient, which other code can call directly with ready
 * instances. Nothing is cached between calls.
 */
package app.di2;

import analytics.Analytics;
import analytics4.PurchaseAnalytics;
import app.purchase3.PurchaseAnalyst;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class HttpClientFactory implements Provider<PurchaseAnalytics> {
    private final AppServicesModule module;

    /**
     * Holds the Analytics that becomes the module's config argument. JsonClientFactory takes the
     * same pair of inputs for a different module method.
     */
    private final Provider<Analytics> configProvider;

    private final Provider<PurchaseAnalyst> loggerProvider;

    public HttpClientFactory(AppServicesModule module, Provider<Analytics> configProvider, Provider<PurchaseAnalyst> loggerProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.loggerProvider = loggerProvider;
    }

    public static HttpClientFactory create(AppServicesModule module, Provider<Analytics> configProvider, Provider<PurchaseAnalyst> loggerProvider) {
        return new HttpClientFactory(module, configProvider, loggerProvider);
    }

    public static PurchaseAnalytics provideHttpClient(AppServicesModule module, Analytics config, PurchaseAnalyst logger) {
        return Preconditions.requireNonNull(module.providePurchaseAnalytics(config, logger));
    }

    @Override
    public PurchaseAnalytics get() {
        return provideHttpClient(module, configProvider.get(), loggerProvider.get());
    }
}
