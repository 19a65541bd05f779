/*
 * Contract for turning onboarding page models into views for a Context; the wildcard accepts lists
 * of any OnboardingPage subtype.
 */
package onboarding2;

import android.content.Context;

import com.dradario.integration.features.onboarding.view.OnboardingPageView;

import app.onboarding.model.OnboardingPage;

import java.util.List;

public interface OnboardingPagesFactory {

    List<OnboardingPageView> createPages(Context context, List<? extends OnboardingPage> pages);
}
