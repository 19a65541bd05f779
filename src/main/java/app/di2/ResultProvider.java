package app.di2;

import app.chooser.SongSettingsAnalytics;
import zalralin.Result;
import zalralin.Scoreboard;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies zalralin.Result from createPackDownloadAnalytics, built from a Scoreboard and a
 * SongSettingsAnalytics.
 */
public final class ResultProvider implements Provider<Result> {

    private final PackDownloadModule module;
    private final Provider<Scoreboard> scoreboardProvider;
    private final Provider<SongSettingsAnalytics> trackProvider;

    public ResultProvider(PackDownloadModule module, Provider<Scoreboard> scoreboardProvider, Provider<SongSettingsAnalytics> trackProvider) {
        this.module = module;
        this.scoreboardProvider = scoreboardProvider;
        this.trackProvider = trackProvider;
    }

    public static ResultProvider create(PackDownloadModule module, Provider<Scoreboard> scoreboardProvider, Provider<SongSettingsAnalytics> trackProvider) {
        return new ResultProvider(module, scoreboardProvider, trackProvider);
    }

    public static Result provideResult(PackDownloadModule instance, Scoreboard scoreboard, SongSettingsAnalytics track) {
        return Preconditions.requireNonNull(instance.createPackDownloadAnalytics(scoreboard, track));
    }

    @Override
    public Result get() {
        // The Scoreboard resolves before the SongSettingsAnalytics; neither is cached here.
        return provideResult(module, scoreboardProvider.get(), trackProvider.get());
    }
}
