/*
 * Each get() resolves five providers and hands their values, with the held AppServicesModule, to
 * the static provideReceiver. That method returns the module's SongFinishPresenter after
 * Preconditions.requireNonNull. The field names do not match their types: idProvider holds the
 * Purchaser, parserProvider the PromoAnalyst, senderProvider the CompleteScreenAnalytics,
 * clockProvider the MusicPlayer and storeProvider the SongFinishDataSource. The result is not
 * stored, so each call asks the module again.
 */
package app.di2;

import app.audio2.MusicPlayer;
import app.billing4.Purchaser;
import app.menu.PromoAnalyst;
import app.di.internal.Preconditions;
import branerex.CompleteScreenAnalytics;
import branerex.SongFinishDataSource;
import branerex.SongFinishPresenter;
import javax.inject.Provider;

/**
 * Supplies SongFinishPresenter via AppServicesModule.createSongFinishPresenter. It takes the
 * purchaser, a PromoAnalyst, song-finish analytics, the music player and the SongFinishDataSource.
 */
public final class ReceiverFactory implements Provider<SongFinishPresenter> {
    private final AppServicesModule module;

    private final Provider<Purchaser> idProvider;

    private final Provider<PromoAnalyst> parserProvider;

    /**
     * Typed as the CompleteScreenAnalytics that JsonClientFactory supplies.
     */
    private final Provider<CompleteScreenAnalytics> senderProvider;

    /**
     * Typed as the MusicPlayer that StorageFactory supplies. The module receives it as its fourth
     * argument.
     */
    private final Provider<MusicPlayer> clockProvider;

    /**
     * Typed as the SongFinishDataSource that SyncWorkerFactory supplies. RouterFactory takes the
     * same type alongside the presenter built here.
     */
    private final Provider<SongFinishDataSource> storeProvider;

    public ReceiverFactory(AppServicesModule module, Provider<Purchaser> idProvider, Provider<PromoAnalyst> parserProvider, Provider<CompleteScreenAnalytics> senderProvider, Provider<MusicPlayer> clockProvider, Provider<SongFinishDataSource> storeProvider) {
        this.module = module;
        this.idProvider = idProvider;
        this.parserProvider = parserProvider;
        this.senderProvider = senderProvider;
        this.clockProvider = clockProvider;
        this.storeProvider = storeProvider;
    }

    public static ReceiverFactory create(AppServicesModule module, Provider<Purchaser> idProvider, Provider<PromoAnalyst> parserProvider, Provider<CompleteScreenAnalytics> senderProvider, Provider<MusicPlayer> clockProvider, Provider<SongFinishDataSource> storeProvider) {
        return new ReceiverFactory(module, idProvider, parserProvider, senderProvider, clockProvider, storeProvider);
    }

    public static SongFinishPresenter provideReceiver(AppServicesModule module, Purchaser id, PromoAnalyst parser, CompleteScreenAnalytics sender, MusicPlayer clock, SongFinishDataSource store) {
        return Preconditions.requireNonNull(module.createSongFinishPresenter(id, parser, sender, clock, store));
    }

    @Override
    public SongFinishPresenter get() {
        return provideReceiver(module, idProvider.get(), parserProvider.get(), senderProvider.get(), clockProvider.get(), storeProvider.get());
    }
}
