/*
 * Presenter bound to OnboardingCallbacks views that adds a close operation.
 */
package onboarding7;

import base.Presenter;

public interface OnboardingSession extends Presenter<OnboardingCallbacks> {
    void close();
}
