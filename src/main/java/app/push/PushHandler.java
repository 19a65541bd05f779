/*
 * Receives push events: a ready signal, a message with its group and onboarding page, or bare data
 * maps.
 */
package app.push;

import java.util.Map;

import app.messaging.OnboardingPage;

public interface PushHandler {

    void onReady();

    void onMessage(Map<String, String> data, String groupName, OnboardingPage pushPage);

    void onData(Map<String, String> data);

}
