/*
 * View contract that a presenter drives: it shows one card or a list of cards for an onboarding
 * type, shows an outcome, or finishes.
 */
package onboarding7;

import java.util.List;

import base.MvpView;

import app.onboarding.model.OnboardingPage;
import app.onboarding.model.OnboardingType;

import di.provider.DrumNotificationManager;

public interface OnboardingCallbacks extends MvpView {
    void showCard(OnboardingType type);
    void finish();
    void showCards(List<? extends OnboardingPage> cards, OnboardingType type);
    void showOutcome(DrumNotificationManager notificationParams);
}
