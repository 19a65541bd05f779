/*
 * Supplies a TrialUnsubPromoPresenter by passing a TrialUnsubPromoComponent, a
 * PurchaseScreenIdManager, a PreferenceStore and PurchaseAnalytics to
 * PurchaseFactory.createPurchaseScreenPresenter, and runs the result through
 * Preconditions.requireNonNull. Its first input is the type ConfigProvider builds through the same
 * PurchaseFactory, and its second matches SettingsProvider's output, so those two classes can feed
 * this one.
 */
package app.di2;

import app.prefs3.PreferenceStore;
import analytics4.PurchaseAnalytics;
import app.onboarding3.PurchaseScreenIdManager;
import vellero.TrialUnsubPromoComponent;
import vellero.TrialUnsubPromoPresenter;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class SessionProvider implements Provider<TrialUnsubPromoPresenter> {

    private final PurchaseFactory module;
    private final Provider<TrialUnsubPromoComponent> configProvider;
    private final Provider<PurchaseScreenIdManager> settingsProvider;
    /**
     * This field holds the PreferenceStore source, which feeds the third argument of
     * createPurchaseScreenPresenter.
     */
    private final Provider<PreferenceStore> clockProvider;
    private final Provider<PurchaseAnalytics> networkProvider;

    public SessionProvider(PurchaseFactory module, Provider<TrialUnsubPromoComponent> configProvider, Provider<PurchaseScreenIdManager> settingsProvider, Provider<PreferenceStore> clockProvider, Provider<PurchaseAnalytics> networkProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.clockProvider = clockProvider;
        this.networkProvider = networkProvider;
    }

    public static SessionProvider create(PurchaseFactory module, Provider<TrialUnsubPromoComponent> configProvider, Provider<PurchaseScreenIdManager> settingsProvider, Provider<PreferenceStore> clockProvider, Provider<PurchaseAnalytics> networkProvider) {
        return new SessionProvider(module, configProvider, settingsProvider, clockProvider, networkProvider);
    }

    public static TrialUnsubPromoPresenter provideSession(PurchaseFactory instance, TrialUnsubPromoComponent config, PurchaseScreenIdManager settings, PreferenceStore clock, PurchaseAnalytics network) {
        return Preconditions.requireNonNull(instance.createPurchaseScreenPresenter(config, settings, clock, network));
    }

    @Override
    public TrialUnsubPromoPresenter get() {
        // All four inputs are resolved on each call, the component first. Nothing is cached, so
        // every call goes through the factory again.
        return provideSession(module, configProvider.get(), settingsProvider.get(), clockProvider.get(), networkProvider.get());
    }
}
