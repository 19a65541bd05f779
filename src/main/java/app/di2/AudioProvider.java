/*
 * Supplies a MusicPlayer by passing a Context from contextProvider to
 * OnboardingModule.createMusicPlayer and running the result through Preconditions.requireNonNull.
 * The Context is fetched again on each get call, so every call goes back to the module instead of
 * reusing an earlier player.
 */
package app.di2;

import android.content.Context;
import app.audio2.MusicPlayer;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class AudioProvider implements Provider<MusicPlayer> {

    private final OnboardingModule module;
    private final Provider<Context> contextProvider;

    public AudioProvider(OnboardingModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AudioProvider create(OnboardingModule module, Provider<Context> contextProvider) {
        return new AudioProvider(module, contextProvider);
    }

    public static MusicPlayer provideAudio(OnboardingModule instance, Context context) {
        return Preconditions.requireNonNull(instance.createMusicPlayer(context));
    }

    @Override
    public MusicPlayer get() {
        return provideAudio(module, contextProvider.get());
    }
}
