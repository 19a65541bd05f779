/*
 * Supplies an OnboardingPageSelector by passing a Context, a FeatureProvider and a Purchaser to
 * OnboardingModule.createPageProvider and running the result through Preconditions.requireNonNull.
 * The Purchaser input is the type AnalyticsProvider supplies from AppModule.
 */
package app.di2;

import android.content.Context;
import app.feature.FeatureProvider;
import app.billing4.Purchaser;
import onboarding.OnboardingPageSelector;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class StorageProvider implements Provider<OnboardingPageSelector> {

    private final OnboardingModule module;
    private final Provider<Context> contextProvider;
    private final Provider<FeatureProvider> keyProvider;
    private final Provider<Purchaser> analyticsProvider;

    public StorageProvider(OnboardingModule module, Provider<Context> contextProvider, Provider<FeatureProvider> keyProvider, Provider<Purchaser> analyticsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.keyProvider = keyProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static StorageProvider create(OnboardingModule module, Provider<Context> contextProvider, Provider<FeatureProvider> keyProvider, Provider<Purchaser> analyticsProvider) {
        return new StorageProvider(module, contextProvider, keyProvider, analyticsProvider);
    }

    /**
     * This method is static so that the selector can be built from inputs the caller already
     * holds. On every call, get resolves the Context, then the FeatureProvider, then the
     * Purchaser, and passes them here.
     */
    public static OnboardingPageSelector provideStorage(OnboardingModule instance, Context context, FeatureProvider key, Purchaser analytics) {
        return Preconditions.requireNonNull(instance.createPageProvider(context, key, analytics));
    }

    @Override
    public OnboardingPageSelector get() {
        return provideStorage(module, contextProvider.get(), keyProvider.get(), analyticsProvider.get());
    }
}
