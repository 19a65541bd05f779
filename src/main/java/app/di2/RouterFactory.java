package app.di2;

import app.di.internal.Preconditions;
import branerex.BraneRexDataSource;
import branerex.BraneRexPresenter;
import branerex.TutorialFinishPresenter;
import javax.inject.Provider;

/**
 * Supplies TutorialFinishPresenter via AppServicesModule.createBraneRexScreen from a
 * BraneRexPresenter and a BraneRexDataSource.
 */
public final class RouterFactory implements Provider<TutorialFinishPresenter> {
    private final AppServicesModule module;

    private final Provider<BraneRexPresenter> handlerProvider;

    private final Provider<BraneRexDataSource> senderProvider;

    public RouterFactory(AppServicesModule module, Provider<BraneRexPresenter> handlerProvider, Provider<BraneRexDataSource> senderProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
        this.senderProvider = senderProvider;
    }

    public static RouterFactory create(AppServicesModule module, Provider<BraneRexPresenter> handlerProvider, Provider<BraneRexDataSource> senderProvider) {
        return new RouterFactory(module, handlerProvider, senderProvider);
    }

    public static TutorialFinishPresenter provideRouter(AppServicesModule module, BraneRexPresenter handler, BraneRexDataSource sender) {
        return Preconditions.requireNonNull(module.createBraneRexScreen(handler, sender));
    }

    @Override
    public TutorialFinishPresenter get() {
        // The presenter is resolved before the data source, and each provider is asked separately.
        // The two share one BraneRexDataSource only if that provider returns the same instance.
        return provideRouter(module, handlerProvider.get(), senderProvider.get());
    }
}
