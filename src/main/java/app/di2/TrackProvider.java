package app.di2;

import analytics.Analytics;
import analyst.Analyst;
import app.chooser.SongSettingsAnalytics;

/**
 * Supplies SongSettingsAnalytics from createPackAnalytics, resolving Analytics and Analyst on each
 * get().
 */
public final class TrackProvider implements to.a_2<SongSettingsAnalytics> {

    private final PackModule module;
    private final to.a_2<Analytics> trackSourceProvider;
    private final to.a_2<Analyst> userProvider;

    public TrackProvider(PackModule module, to.a_2<Analytics> trackSourceProvider, to.a_2<Analyst> userProvider) {
        this.module = module;
        this.trackSourceProvider = trackSourceProvider;
        this.userProvider = userProvider;
    }

    public static TrackProvider create(PackModule module, to.a_2<Analytics> trackSourceProvider, to.a_2<Analyst> userProvider) {
        return new TrackProvider(module, trackSourceProvider, userProvider);
    }

    /**
     * trackSource is the Analytics and user is the Analyst; they reach the module method in that
     * order.
     */
    public static SongSettingsAnalytics provideTrack(PackModule instance, Analytics trackSource, Analyst user) {
        return pn.c_2.c(instance.createPackAnalytics(trackSource, user));
    }

    @Override
    public SongSettingsAnalytics get() {
        return provideTrack(module, trackSourceProvider.get(), userProvider.get());
    }
}
