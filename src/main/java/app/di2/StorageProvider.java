package app.di2;

import android.content.Context;
import app.feature.FeatureProvider;
import app.billing4.Purchaser;
import onboarding.OnboardingPageSelector;

/**
 * Supplies OnboardingPageSelector from createPageProvider; arguments reach that method by
 * position, matching the types rather than the field names.
 */
public final class StorageProvider implements to.a_2<OnboardingPageSelector> {

    private final OnboardingModule module;
    private final to.a_2<Context> contextProvider;
    private final to.a_2<FeatureProvider> keyProvider;
    private final to.a_2<Purchaser> analyticsProvider;

    public StorageProvider(OnboardingModule module, to.a_2<Context> contextProvider, to.a_2<FeatureProvider> keyProvider, to.a_2<Purchaser> analyticsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.keyProvider = keyProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static StorageProvider create(OnboardingModule module, to.a_2<Context> contextProvider, to.a_2<FeatureProvider> keyProvider, to.a_2<Purchaser> analyticsProvider) {
        return new StorageProvider(module, contextProvider, keyProvider, analyticsProvider);
    }

    public static OnboardingPageSelector provideStorage(OnboardingModule instance, Context context, FeatureProvider key, Purchaser analytics) {
        return pn.c_2.c(instance.createPageProvider(context, key, analytics));
    }

    @Override
    public OnboardingPageSelector get() {
        // Resolved in order Context, FeatureProvider, Purchaser, on every call, since nothing is
        // cached.
        return provideStorage(module, contextProvider.get(), keyProvider.get(), analyticsProvider.get());
    }
}
