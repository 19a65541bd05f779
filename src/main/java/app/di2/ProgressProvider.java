/*
 * Supplies a ChooseMusicianContract from PackModule.createPackPresenter, combining a
 * GameSongsModel and SongSettingsAnalytics pulled from their providers, and runs the result
 * through Preconditions.requireNonNull. LevelProvider and TrackProvider produce exactly these two
 * input types, so they can feed this class.
 */
package app.di2;

import app.chooser.ChooseMusicianContract;
import app.chooser.GameSongsModel;
import app.chooser.SongSettingsAnalytics;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ProgressProvider implements Provider<ChooseMusicianContract> {

    private final PackModule module;
    private final Provider<GameSongsModel> levelProvider;
    private final Provider<SongSettingsAnalytics> trackProvider;

    public ProgressProvider(PackModule module, Provider<GameSongsModel> levelProvider, Provider<SongSettingsAnalytics> trackProvider) {
        this.module = module;
        this.levelProvider = levelProvider;
        this.trackProvider = trackProvider;
    }

    public static ProgressProvider create(PackModule module, Provider<GameSongsModel> levelProvider, Provider<SongSettingsAnalytics> trackProvider) {
        return new ProgressProvider(module, levelProvider, trackProvider);
    }

    public static ChooseMusicianContract provideProgress(PackModule instance, GameSongsModel level, SongSettingsAnalytics track) {
        return Preconditions.requireNonNull(instance.createPackPresenter(level, track));
    }

    @Override
    public ChooseMusicianContract get() {
        // On each call the model is resolved before the analytics, which matches the parameter
        // order of provideProgress.
        return provideProgress(module, levelProvider.get(), trackProvider.get());
    }
}
