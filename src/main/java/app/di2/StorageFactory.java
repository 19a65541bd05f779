/*
 * Supplies the MusicPlayer from AppServicesModule.provideMusicPlayer, given an Android Context
 * from contextProvider. The Context is fetched on each get() and the module is asked again.
 * Whether one player is shared is therefore decided outside this class.
 */
package app.di2;

import android.content.Context;
import app.audio2.MusicPlayer;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class StorageFactory implements Provider<MusicPlayer> {
    private final AppServicesModule module;

    private final Provider<Context> contextProvider;

    public StorageFactory(AppServicesModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static StorageFactory create(AppServicesModule module, Provider<Context> contextProvider) {
        return new StorageFactory(module, contextProvider);
    }

    public static MusicPlayer provideStorage(AppServicesModule module, Context context) {
        return Preconditions.requireNonNull(module.provideMusicPlayer(context));
    }

    @Override
    public MusicPlayer get() {
        return provideStorage(module, contextProvider.get());
    }
}
