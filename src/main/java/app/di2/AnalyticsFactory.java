package app.di2;

import app.purchase2.ViewModelFactory;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ViewModelFactory from AppModule.provideSongListRepository. It needs no dependencies,
 * and every get() goes back to the module.
 */
public final class AnalyticsFactory implements Provider<ViewModelFactory> {
    private final AppModule component;

    public AnalyticsFactory(AppModule component) {
        this.component = component;
    }

    public static AnalyticsFactory create(AppModule component) {
        return new AnalyticsFactory(component);
    }

    public static ViewModelFactory provideAnalytics(AppModule component) {
        return Preconditions.requireNonNull(component.provideSongListRepository());
    }

    @Override
    public ViewModelFactory get() {
        return provideAnalytics(component);
    }
}
