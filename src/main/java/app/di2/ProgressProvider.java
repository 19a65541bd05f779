package app.di2;

import app.chooser.ChooseMusicianContract;
import app.chooser.GameSongsModel;
import app.chooser.SongSettingsAnalytics;

/**
 * Supplies ChooseMusicianContract from createPackPresenter, taking a GameSongsModel and a
 * SongSettingsAnalytics from their own providers on each get().
 */
public final class ProgressProvider implements to.a_2<ChooseMusicianContract> {

    private final PackModule module;
    private final to.a_2<GameSongsModel> levelProvider;
    private final to.a_2<SongSettingsAnalytics> trackProvider;

    public ProgressProvider(PackModule module, to.a_2<GameSongsModel> levelProvider, to.a_2<SongSettingsAnalytics> trackProvider) {
        this.module = module;
        this.levelProvider = levelProvider;
        this.trackProvider = trackProvider;
    }

    public static ProgressProvider create(PackModule module, to.a_2<GameSongsModel> levelProvider, to.a_2<SongSettingsAnalytics> trackProvider) {
        return new ProgressProvider(module, levelProvider, trackProvider);
    }

    public static ChooseMusicianContract provideProgress(PackModule instance, GameSongsModel level, SongSettingsAnalytics track) {
        return pn.c_2.c(instance.createPackPresenter(level, track));
    }

    @Override
    public ChooseMusicianContract get() {
        // The model resolves before the analytics, following Java's left-to-right argument order.
        return provideProgress(module, levelProvider.get(), trackProvider.get());
    }
}
