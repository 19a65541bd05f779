package app.di2;

import android.content.Context;
import app.audio2.MusicPlayer;

/**
 * Each get() resolves the Context and asks the module for a MusicPlayer again, so any reuse of the
 * player is decided by createMusicPlayer.
 */
public final class AudioProvider implements to.a_2<MusicPlayer> {

    private final OnboardingModule module;
    private final to.a_2<Context> contextProvider;

    public AudioProvider(OnboardingModule module, to.a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AudioProvider create(OnboardingModule module, to.a_2<Context> contextProvider) {
        return new AudioProvider(module, contextProvider);
    }

    public static MusicPlayer provideAudio(OnboardingModule instance, Context context) {
        return pn.c_2.c(instance.createMusicPlayer(context));
    }

    @Override
    public MusicPlayer get() {
        return provideAudio(module, contextProvider.get());
    }
}
