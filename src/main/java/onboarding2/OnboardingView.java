/*
 * MVP view contract that receives a list of SubscriptionInfo pages to show.
 */
package onboarding2;

import java.util.List;

import app.onboarding.model.SubscriptionInfo;
import base.MvpView;

public interface OnboardingView extends MvpView {

    void showPages(List<SubscriptionInfo> pages);
}
