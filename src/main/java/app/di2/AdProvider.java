package app.di2;

import com.dradario.integration.DradarioApplication;
import playback.Playable;

/**
 * Supplies Playable from createOnboardingPreferences; each get() resolves the application again
 * and calls the module anew.
 */
public final class AdProvider implements to.a_2<Playable> {

    private final OnboardingModule module;
    private final to.a_2<DradarioApplication> applicationProvider;

    public AdProvider(OnboardingModule module, to.a_2<DradarioApplication> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static AdProvider create(OnboardingModule module, to.a_2<DradarioApplication> applicationProvider) {
        return new AdProvider(module, applicationProvider);
    }

    public static Playable provideAd(OnboardingModule instance, DradarioApplication application) {
        return pn.c_2.c(instance.createOnboardingPreferences(application));
    }

    @Override
    public Playable get() {
        return provideAd(module, applicationProvider.get());
    }
}
