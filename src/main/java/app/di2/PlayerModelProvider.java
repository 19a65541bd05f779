package app.di2;

import di.provider.DrumNotificationManager;
import onboarding7.OnboardingData;
import onboarding7.OnboardingSession;

/**
 * Builds the OnboardingSession from the module on each get(), pulling both dependencies fresh
 * first.
 */
public final class PlayerModelProvider implements to.a_2<OnboardingSession> {

    private final OnboardingModule module;
    private final to.a_2<OnboardingData> playerProvider;
    private final to.a_2<DrumNotificationManager> settingsProvider;

    public PlayerModelProvider(OnboardingModule module, to.a_2<OnboardingData> playerProvider, to.a_2<DrumNotificationManager> settingsProvider) {
        this.module = module;
        this.playerProvider = playerProvider;
        this.settingsProvider = settingsProvider;
    }

    public static PlayerModelProvider create(OnboardingModule module, to.a_2<OnboardingData> playerProvider, to.a_2<DrumNotificationManager> settingsProvider) {
        return new PlayerModelProvider(module, playerProvider, settingsProvider);
    }

    public static OnboardingSession providePlayerModel(OnboardingModule instance, OnboardingData player, DrumNotificationManager settings) {
        return pn.c_2.c(instance.createOnboardingPresenter(player, settings));
    }

    @Override
    public OnboardingSession get() {
        // Java evaluates arguments left to right, so the OnboardingData provider runs before the
        // DrumNotificationManager provider.
        return providePlayerModel(module, playerProvider.get(), settingsProvider.get());
    }
}
