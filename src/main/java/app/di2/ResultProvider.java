package app.di2;

import app.chooser.SongSettingsAnalytics;
import zalralin.MusicianSelectionContract;
import zalralin.ZalraLinModel;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies zalralin.MusicianSelectionContract from createPackDownloadAnalytics, built from a ZalraLinModel and a
 * SongSettingsAnalytics.
 */
public final class ResultProvider implements Provider<MusicianSelectionContract> {

    private final PackDownloadModule module;
    private final Provider<ZalraLinModel> scoreboardProvider;
    private final Provider<SongSettingsAnalytics> trackProvider;

    public ResultProvider(PackDownloadModule module, Provider<ZalraLinModel> scoreboardProvider, Provider<SongSettingsAnalytics> trackProvider) {
        this.module = module;
        this.scoreboardProvider = scoreboardProvider;
        this.trackProvider = trackProvider;
    }

    public static ResultProvider create(PackDownloadModule module, Provider<ZalraLinModel> scoreboardProvider, Provider<SongSettingsAnalytics> trackProvider) {
        return new ResultProvider(module, scoreboardProvider, trackProvider);
    }

    public static MusicianSelectionContract provideResult(PackDownloadModule instance, ZalraLinModel scoreboard, SongSettingsAnalytics track) {
        return Preconditions.requireNonNull(instance.createPackDownloadAnalytics(scoreboard, track));
    }

    @Override
    public MusicianSelectionContract get() {
        // The ZalraLinModel resolves before the SongSettingsAnalytics; neither is cached here.
        return provideResult(module, scoreboardProvider.get(), trackProvider.get());
    }
}
