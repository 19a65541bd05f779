/*
 * Supplies SongSettingsAnalytics from PackModule.createPackAnalytics, given an Analytics and an
 * Analyst resolved from their providers, and runs the result through Preconditions.requireNonNull.
 * Its output type is an input to both ProgressProvider and ResultProvider.
 */
package app.di2;

import analytics.Analytics;
import analytics.Analyst;
import app.chooser.SongSettingsAnalytics;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class TrackProvider implements Provider<SongSettingsAnalytics> {

    private final PackModule module;
    private final Provider<Analytics> trackSourceProvider;
    private final Provider<Analyst> userProvider;

    public TrackProvider(PackModule module, Provider<Analytics> trackSourceProvider, Provider<Analyst> userProvider) {
        this.module = module;
        this.trackSourceProvider = trackSourceProvider;
        this.userProvider = userProvider;
    }

    public static TrackProvider create(PackModule module, Provider<Analytics> trackSourceProvider, Provider<Analyst> userProvider) {
        return new TrackProvider(module, trackSourceProvider, userProvider);
    }

    public static SongSettingsAnalytics provideTrack(PackModule instance, Analytics trackSource, Analyst user) {
        return Preconditions.requireNonNull(instance.createPackAnalytics(trackSource, user));
    }

    @Override
    public SongSettingsAnalytics get() {
        // On each call the Analytics is resolved before the Analyst, and no instance is kept
        // between calls.
        return provideTrack(module, trackSourceProvider.get(), userProvider.get());
    }
}
