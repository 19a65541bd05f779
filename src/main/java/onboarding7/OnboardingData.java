/*
 * Source for onboarding data. It offers single-value reactive lookups for the type, the card pages
 * and the notification params, plus a synchronous list of topic strings.
 */
package onboarding7;

import java.util.List;

import io.reactivex.Single;

import app.onboarding.model.OnboardingPage;
import app.onboarding.model.OnboardingType;

import di.provider.DrumOnboardingNotificationParams;

public interface OnboardingData {
    Single<OnboardingType> getOnboardingType();
    Single<List<OnboardingPage>> observeCards();
    Single<DrumOnboardingNotificationParams> observeProgress();
    List<String> getTopics();
}
