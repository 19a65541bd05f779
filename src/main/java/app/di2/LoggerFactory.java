package app.di2;

import app.purchase2.HighlightSongHolder;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies HighlightSongHolder from AppModule.provideSongListMemoryCache. Nothing is cached here,
 * so whether callers share one holder depends on the module.
 */
public final class LoggerFactory implements Provider<HighlightSongHolder> {
    private final AppModule component;

    public LoggerFactory(AppModule component) {
        this.component = component;
    }

    public static LoggerFactory create(AppModule component) {
        return new LoggerFactory(component);
    }

    public static HighlightSongHolder provideLogger(AppModule component) {
        return Preconditions.requireNonNull(component.provideSongListMemoryCache());
    }

    @Override
    public HighlightSongHolder get() {
        return provideLogger(component);
    }
}
