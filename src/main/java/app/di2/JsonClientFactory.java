/*
 * Supplies CompleteScreenAnalytics by passing an Analytics and a PurchaseAnalyst to
 * AppServicesModule.provideSongFinishAnalytics. It takes the same two inputs as HttpClientFactory
 * but calls a different module method and returns a different type. get() resolves both providers
 * in argument order on every call and stores nothing.
 */
package app.di2;

import analytics.Analytics;
import app.purchase3.PurchaseAnalyst;
import app.di.internal.Preconditions;
import branerex.CompleteScreenAnalytics;
import javax.inject.Provider;

public final class JsonClientFactory implements Provider<CompleteScreenAnalytics> {
    private final AppServicesModule module;

    /**
     * Typed Provider<Analytics> despite its name. Its value becomes the module method's config
     * argument.
     */
    private final Provider<Analytics> configProvider;

    private final Provider<PurchaseAnalyst> loggerProvider;

    public JsonClientFactory(AppServicesModule module, Provider<Analytics> configProvider, Provider<PurchaseAnalyst> loggerProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.loggerProvider = loggerProvider;
    }

    public static JsonClientFactory create(AppServicesModule module, Provider<Analytics> configProvider, Provider<PurchaseAnalyst> loggerProvider) {
        return new JsonClientFactory(module, configProvider, loggerProvider);
    }

    public static CompleteScreenAnalytics provideJsonClient(AppServicesModule module, Analytics config, PurchaseAnalyst logger) {
        return Preconditions.requireNonNull(module.provideSongFinishAnalytics(config, logger));
    }

    @Override
    public CompleteScreenAnalytics get() {
        return provideJsonClient(module, configProvider.get(), loggerProvider.get());
    }
}
