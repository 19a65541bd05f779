package app.onboarding;

import com.dradario.integration.features.onboarding.overlay.OnboardingOverlay;

import app.onboarding.overlay.OverlayPresenterFactory;

/**
 * Injects the presenter factory into an {@link OnboardingOverlay}.
 */
public final class OnboardingOverlayBinder {
    /**
     * Assigns the field directly, so it replaces any factory the overlay already holds.
     */
    public static void bindPresenter(OnboardingOverlay overlay, OverlayPresenterFactory factory) {
        overlay.overlayPresenterFactory = factory;
    }
}
