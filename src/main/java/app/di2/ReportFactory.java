/*
 * Supplies an OverlayPresenterFactory from OnboardingModule.createSongPlayerPresenter. Its inputs
 * are OnboardingData, a MusicPlayer, PurchaseAnalytics, a Purchaser and an EventListener. The
 * fields are named writer, formatter, sender, clock and client but hold those types in that order,
 * and the module method's name speaks of a presenter while it returns the overlay presenter
 * factory type. get() resolves all five on each call, and nothing is kept.
 */
package app.di2;

import analytics4.PurchaseAnalytics;
import app.audio2.MusicPlayer;
import app.billing4.Purchaser;
import app.onboarding.overlay.OverlayPresenterFactory;
import app.session.events.EventListener;
import onboarding7.OnboardingData;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ReportFactory implements Provider<OverlayPresenterFactory> {
    private final OnboardingModule component;

    private final Provider<OnboardingData> writerProvider;

    /**
     * This is the same MusicPlayer type that StorageFactory supplies and ReceiverFactory consumes.
     */
    private final Provider<MusicPlayer> formatterProvider;

    /**
     * This is the same PurchaseAnalytics type that HttpClientFactory supplies.
     */
    private final Provider<PurchaseAnalytics> senderProvider;

    private final Provider<Purchaser> clockProvider;

    private final Provider<EventListener> clientProvider;

    public ReportFactory(OnboardingModule component, Provider<OnboardingData> writerProvider, Provider<MusicPlayer> formatterProvider, Provider<PurchaseAnalytics> senderProvider, Provider<Purchaser> clockProvider, Provider<EventListener> clientProvider) {
        this.component = component;
        this.writerProvider = writerProvider;
        this.formatterProvider = formatterProvider;
        this.senderProvider = senderProvider;
        this.clockProvider = clockProvider;
        this.clientProvider = clientProvider;
    }

    public static ReportFactory create(OnboardingModule component, Provider<OnboardingData> writerProvider, Provider<MusicPlayer> formatterProvider, Provider<PurchaseAnalytics> senderProvider, Provider<Purchaser> clockProvider, Provider<EventListener> clientProvider) {
        return new ReportFactory(component, writerProvider, formatterProvider, senderProvider, clockProvider, clientProvider);
    }

    public static OverlayPresenterFactory provideReport(OnboardingModule component, OnboardingData writer, MusicPlayer formatter, PurchaseAnalytics sender, Purchaser clock, EventListener client) {
        return Preconditions.requireNonNull(component.createSongPlayerPresenter(writer, formatter, sender, clock, client));
    }

    @Override
    public OverlayPresenterFactory get() {
        // The providers are called left to right, one each, so one get() means five dependency
        // lookups and one module call.
        return provideReport(component, writerProvider.get(), formatterProvider.get(), senderProvider.get(), clockProvider.get(), clientProvider.get());
    }
}
