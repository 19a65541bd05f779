package onboarding7;

import java.util.List;

import qn.w_2;

import app.onboarding.model.OnboardingPage;
import app.onboarding.model.OnboardingType;

import di.provider.DrumOnboardingNotificationParams;

/**
 * Current card, card list and progress are streams, while topics are returned as a plain list.
 */
public interface OnboardingData {
    w_2<OnboardingType> observeCurrentCard();
    w_2<List<OnboardingPage>> observeCards();
    w_2<DrumOnboardingNotificationParams> observeProgress();
    List<String> getTopics();
}
