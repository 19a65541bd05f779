package app.onboarding2;

import app.onboarding.attribution.AttributionViewModel;

/**
 * Sets the injected members of the trial paywall fragments (integration graph).
 */
public final class OnboardingTrialBinder {
    private OnboardingTrialBinder() {
    }

    public static void setPresenter(BaseOnboardingTrial instance, OnboardingPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setAttributionViewModel(BaseOnboardingTrial instance, AttributionViewModel trialInfoHolder) {
        instance.trialInfoHolder = trialInfoHolder;
    }
}
