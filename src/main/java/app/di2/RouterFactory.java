/*
 * Supplies TutorialFinishPresenter from AppServicesModule.createSongFinishScreen, given a
 * SongFinishPresenter and a SongFinishDataSource. handlerProvider has the type ReceiverFactory
 * implements and senderProvider the type SyncWorkerFactory implements. When those factories back
 * these providers, one get() here also runs theirs. Nothing is cached.
 */
package app.di2;

import app.di.internal.Preconditions;
import branerex.SongFinishDataSource;
import branerex.SongFinishPresenter;
import branerex.TutorialFinishPresenter;
import javax.inject.Provider;

public final class RouterFactory implements Provider<TutorialFinishPresenter> {
    private final AppServicesModule module;

    private final Provider<SongFinishPresenter> handlerProvider;

    private final Provider<SongFinishDataSource> senderProvider;

    public RouterFactory(AppServicesModule module, Provider<SongFinishPresenter> handlerProvider, Provider<SongFinishDataSource> senderProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
        this.senderProvider = senderProvider;
    }

    public static RouterFactory create(AppServicesModule module, Provider<SongFinishPresenter> handlerProvider, Provider<SongFinishDataSource> senderProvider) {
        return new RouterFactory(module, handlerProvider, senderProvider);
    }

    public static TutorialFinishPresenter provideRouter(AppServicesModule module, SongFinishPresenter handler, SongFinishDataSource sender) {
        return Preconditions.requireNonNull(module.createSongFinishScreen(handler, sender));
    }

    @Override
    public TutorialFinishPresenter get() {
        // The presenter is resolved before the data source, and both are fetched on every call.
        return provideRouter(module, handlerProvider.get(), senderProvider.get());
    }
}
