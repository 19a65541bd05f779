/*
 * A static-only holder that is never instantiated. bindPresenter assigns the view's public
 * presenter field directly, replacing any value it held before.
 */
package htmlonboarding;

import com.dradario.integration.features.onboarding.attribution.view.HtmlOnboardingView;

import app.purchase.PurchasePresenter;

/**
 * Sets the injected presenter of HtmlOnboardingView (integration graph).
 */
public final class HtmlOnboardingBinder {
    private HtmlOnboardingBinder() {
    }

    public static void bindPresenter(HtmlOnboardingView instance, PurchasePresenter presenter) {
        instance.presenter = presenter;
    }
}
