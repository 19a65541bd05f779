package app.di2;

import app.prefs3.PreferenceStore;
import analytics4.PurchaseAnalytics;
import app.onboarding3.PurchaseScreenIdManager;
import vellero.VelleRoComponent;
import vellero.VelleRoPresenter;

/**
 * Supplies VelleRoPresenter from createPurchaseScreenPresenter. Field names do not follow
 * the types: clockProvider yields a PreferenceStore and networkProvider a PurchaseAnalytics.
 */
public final class SessionProvider implements to.a_2<VelleRoPresenter> {

    private final PurchaseFactory module;
    /**
     * The component comes from its own provider, so whether presenters share one depends on that
     * provider.
     */
    private final to.a_2<VelleRoComponent> configProvider;
    private final to.a_2<PurchaseScreenIdManager> settingsProvider;
    private final to.a_2<PreferenceStore> clockProvider;
    private final to.a_2<PurchaseAnalytics> networkProvider;

    public SessionProvider(PurchaseFactory module, to.a_2<VelleRoComponent> configProvider, to.a_2<PurchaseScreenIdManager> settingsProvider, to.a_2<PreferenceStore> clockProvider, to.a_2<PurchaseAnalytics> networkProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.clockProvider = clockProvider;
        this.networkProvider = networkProvider;
    }

    public static SessionProvider create(PurchaseFactory module, to.a_2<VelleRoComponent> configProvider, to.a_2<PurchaseScreenIdManager> settingsProvider, to.a_2<PreferenceStore> clockProvider, to.a_2<PurchaseAnalytics> networkProvider) {
        return new SessionProvider(module, configProvider, settingsProvider, clockProvider, networkProvider);
    }

    public static VelleRoPresenter provideSession(PurchaseFactory instance, VelleRoComponent config, PurchaseScreenIdManager settings, PreferenceStore clock, PurchaseAnalytics network) {
        return pn.c_2.c(instance.createPurchaseScreenPresenter(config, settings, clock, network));
    }

    @Override
    public VelleRoPresenter get() {
        // All four providers are read in argument order on every call.
        return provideSession(module, configProvider.get(), settingsProvider.get(), clockProvider.get(), networkProvider.get());
    }
}
