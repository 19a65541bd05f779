/*
 * Supplies an OnboardingSession from OnboardingModule.createOnboardingPresenter, fed with
 * OnboardingData and a DrumNotificationManager obtained from their providers, and runs the result
 * through Preconditions.requireNonNull.
 */
package app.di2;

import di.provider.DrumNotificationManager;
import onboarding7.OnboardingData;
import onboarding7.OnboardingSession;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class PlayerModelProvider implements Provider<OnboardingSession> {

    private final OnboardingModule module;
    private final Provider<OnboardingData> playerProvider;
    private final Provider<DrumNotificationManager> settingsProvider;

    public PlayerModelProvider(OnboardingModule module, Provider<OnboardingData> playerProvider, Provider<DrumNotificationManager> settingsProvider) {
        this.module = module;
        this.playerProvider = playerProvider;
        this.settingsProvider = settingsProvider;
    }

    public static PlayerModelProvider create(OnboardingModule module, Provider<OnboardingData> playerProvider, Provider<DrumNotificationManager> settingsProvider) {
        return new PlayerModelProvider(module, playerProvider, settingsProvider);
    }

    /**
     * This method is static for callers that already hold the data and the notification manager.
     * get reaches it after resolving both inputs, with the OnboardingData resolved first.
     */
    public static OnboardingSession providePlayerModel(OnboardingModule instance, OnboardingData player, DrumNotificationManager settings) {
        return Preconditions.requireNonNull(instance.createOnboardingPresenter(player, settings));
    }

    @Override
    public OnboardingSession get() {
        // Both dependencies are fetched again on each call, so this class keeps no state beyond
        // the module and the two providers.
        return providePlayerModel(module, playerProvider.get(), settingsProvider.get());
    }
}
