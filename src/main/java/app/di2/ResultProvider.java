package app.di2;

import app.chooser.SongSettingsAnalytics;
import zalralin.Result;
import zalralin.Scoreboard;

/**
 * Supplies zalralin.Result from createPackDownloadAnalytics, built from a Scoreboard and a
 * SongSettingsAnalytics.
 */
public final class ResultProvider implements to.a_2<Result> {

    private final PackDownloadModule module;
    private final to.a_2<Scoreboard> scoreboardProvider;
    private final to.a_2<SongSettingsAnalytics> trackProvider;

    public ResultProvider(PackDownloadModule module, to.a_2<Scoreboard> scoreboardProvider, to.a_2<SongSettingsAnalytics> trackProvider) {
        this.module = module;
        this.scoreboardProvider = scoreboardProvider;
        this.trackProvider = trackProvider;
    }

    public static ResultProvider create(PackDownloadModule module, to.a_2<Scoreboard> scoreboardProvider, to.a_2<SongSettingsAnalytics> trackProvider) {
        return new ResultProvider(module, scoreboardProvider, trackProvider);
    }

    public static Result provideResult(PackDownloadModule instance, Scoreboard scoreboard, SongSettingsAnalytics track) {
        return pn.c_2.c(instance.createPackDownloadAnalytics(scoreboard, track));
    }

    @Override
    public Result get() {
        // The Scoreboard resolves before the SongSettingsAnalytics; neither is cached here.
        return provideResult(module, scoreboardProvider.get(), trackProvider.get());
    }
}
