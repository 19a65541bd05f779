/*
 * Passes a Navigable and song-settings analytics to PackDownloadModule.createPackDownloadAnalytics
 * and applies Preconditions.requireNonNull to the module's result. The Navigable input matches
 * what ScoreboardProvider builds from the same module class, and the analytics input matches
 * TrackProvider's output.
 */
package app.di2;

import app.chooser.SongSettingsAnalytics;
import zalralin.MusicianSelectionContract;
import zalralin.Navigable;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies zalralin.MusicianSelectionContract from createPackDownloadAnalytics, built from a Navigable and a
 * SongSettingsAnalytics.
 */
public final class ResultProvider implements Provider<MusicianSelectionContract> {

    private final PackDownloadModule module;
    private final Provider<Navigable> scoreboardProvider;
    private final Provider<SongSettingsAnalytics> trackProvider;

    public ResultProvider(PackDownloadModule module, Provider<Navigable> scoreboardProvider, Provider<SongSettingsAnalytics> trackProvider) {
        this.module = module;
        this.scoreboardProvider = scoreboardProvider;
        this.trackProvider = trackProvider;
    }

    public static ResultProvider create(PackDownloadModule module, Provider<Navigable> scoreboardProvider, Provider<SongSettingsAnalytics> trackProvider) {
        return new ResultProvider(module, scoreboardProvider, trackProvider);
    }

    /**
     * This method is static so that a caller holding the module and both inputs can build the
     * contract without a provider instance. get forwards to it with freshly resolved values.
     */
    public static MusicianSelectionContract provideResult(PackDownloadModule instance, Navigable scoreboard, SongSettingsAnalytics track) {
        return Preconditions.requireNonNull(instance.createPackDownloadAnalytics(scoreboard, track));
    }

    @Override
    public MusicianSelectionContract get() {
        // The Navigable resolves before the SongSettingsAnalytics; neither is cached here.
        return provideResult(module, scoreboardProvider.get(), trackProvider.get());
    }
}
