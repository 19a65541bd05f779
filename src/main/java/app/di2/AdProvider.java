/*
 * Supplies a Playable by passing the application from applicationProvider to
 * OnboardingModule.createOnboardingPreferences and running the result through
 * Preconditions.requireNonNull. Every get call resolves the application again and calls the module
 * again, and nothing is cached here.
 */
package app.di2;

import com.dradario.integration.DradarioApplication;
import playback.Playable;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class AdProvider implements Provider<Playable> {

    private final OnboardingModule module;
    private final Provider<DradarioApplication> applicationProvider;

    public AdProvider(OnboardingModule module, Provider<DradarioApplication> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static AdProvider create(OnboardingModule module, Provider<DradarioApplication> applicationProvider) {
        return new AdProvider(module, applicationProvider);
    }

    /**
     * This method is static so that a caller already holding the module and the application can
     * build the Playable without a provider instance.
     */
    public static Playable provideAd(OnboardingModule instance, DradarioApplication application) {
        return Preconditions.requireNonNull(instance.createOnboardingPreferences(application));
    }

    @Override
    public Playable get() {
        return provideAd(module, applicationProvider.get());
    }
}
