/*
 * Supplies OnboardingPresenter from OnboardingModule.createOnboardingFlowPresenter, which takes
 * eight dependencies. They are an OfferModel, a PreferenceStore, an EventListener, a Purchaser, a
 * PushHandler, PurchaseAnalytics, an AttributionViewModel and a DrumNotificationManager. Each
 * comes through its own provider field, and the field names are positional labels that do not
 * describe those types. Each get() resolves all eight and asks the module again, keeping nothing.
 */
package app.di2;

import app.billing4.Purchaser;
import app.onboarding.attribution.AttributionViewModel;
import app.onboarding2.OfferModel;
import app.onboarding2.OnboardingPresenter;
import app.prefs3.PreferenceStore;
import app.push.PushHandler;
import app.session.events.EventListener;
import analytics4.PurchaseAnalytics;
import di.provider.DrumNotificationManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class SyncManagerFactory implements Provider<OnboardingPresenter> {
    private final OnboardingModule component;

    /**
     * Typed as the OfferModel that ProcessorFactory builds through the same OnboardingModule
     * class. When that factory backs this provider, one presenter also pulls in that model's five
     * dependencies.
     */
    private final Provider<OfferModel> dbProvider;

    private final Provider<PreferenceStore> queueProvider;

    private final Provider<EventListener> clientProvider;

    private final Provider<Purchaser> schedulerProvider;

    private final Provider<PushHandler> retryProvider;

    /**
     * This is the same PurchaseAnalytics type that HttpClientFactory supplies.
     */
    private final Provider<PurchaseAnalytics> timerProvider;

    private final Provider<AttributionViewModel> policyProvider;

    private final Provider<DrumNotificationManager> listenerProvider;

    /**
     * All eight types differ, so the compiler rejects a swapped argument here and in create.
     */
    public SyncManagerFactory(OnboardingModule component, Provider<OfferModel> dbProvider, Provider<PreferenceStore> queueProvider, Provider<EventListener> clientProvider, Provider<Purchaser> schedulerProvider, Provider<PushHandler> retryProvider, Provider<PurchaseAnalytics> timerProvider, Provider<AttributionViewModel> policyProvider, Provider<DrumNotificationManager> listenerProvider) {
        this.component = component;
        this.dbProvider = dbProvider;
        this.queueProvider = queueProvider;
        this.clientProvider = clientProvider;
        this.schedulerProvider = schedulerProvider;
        this.retryProvider = retryProvider;
        this.timerProvider = timerProvider;
        this.policyProvider = policyProvider;
        this.listenerProvider = listenerProvider;
    }

    public static SyncManagerFactory create(OnboardingModule component, Provider<OfferModel> dbProvider, Provider<PreferenceStore> queueProvider, Provider<EventListener> clientProvider, Provider<Purchaser> schedulerProvider, Provider<PushHandler> retryProvider, Provider<PurchaseAnalytics> timerProvider, Provider<AttributionViewModel> policyProvider, Provider<DrumNotificationManager> listenerProvider) {
        return new SyncManagerFactory(component, dbProvider, queueProvider, clientProvider, schedulerProvider, retryProvider, timerProvider, policyProvider, listenerProvider);
    }

    public static OnboardingPresenter provideSyncManager(OnboardingModule component, OfferModel db, PreferenceStore queue, EventListener client, Purchaser scheduler, PushHandler retry, PurchaseAnalytics timer, AttributionViewModel policy, DrumNotificationManager listener) {
        return Preconditions.requireNonNull(component.createOnboardingFlowPresenter(db, queue, client, scheduler, retry, timer, policy, listener));
    }

    @Override
    public OnboardingPresenter get() {
        // Eight provider calls run left to right before the module call. An exception in one skips
        // the rest, and the module is not called.
        return provideSyncManager(component, dbProvider.get(), queueProvider.get(), clientProvider.get(), schedulerProvider.get(), retryProvider.get(), timerProvider.get(), policyProvider.get(), listenerProvider.get());
    }
}
