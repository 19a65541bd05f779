/*
 * Static setters that write a ConsentManager, an OnboardingSession and an AttributionViewModel
 * straight into fields of an OnboardingFragment from another package, so those fields must be
 * public; each call replaces the earlier value.
 */
package onboarding7;

import com.dradario.integration.features.onboarding.OnboardingFragment;

import app.onboarding.attribution.AttributionViewModel;

import consent.ConsentManager;

public final class OnboardingFragmentInjector {
    public static void injectModel(OnboardingFragment instance,ConsentManager navigator) {
        instance.navigator2 = navigator;
    }

    public static void injectPresenter(OnboardingFragment instance,OnboardingSession presenter) {
        instance.presenter = presenter;
    }

    public static void injectRouter(OnboardingFragment instance,AttributionViewModel router) {
        instance.router = router;
    }
}
