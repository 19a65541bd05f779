/*
 * MVP view contract for binding one OnboardingPage, refreshing, and setting visibility.
 */
package app.ui2;

import app.onboarding.model.OnboardingPage;

import base.MvpView;

public interface ListView extends MvpView {
    void setVisibility2(int visible);
    void onRefresh();
    void bind(OnboardingPage viewData);
}
