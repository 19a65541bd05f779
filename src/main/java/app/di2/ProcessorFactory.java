/*
 * Supplies OfferModel from OnboardingModule.createOnboardingFlowModel, which takes a
 * FeatureProvider, a Playable, an OnboardingPageSelector, a Purchaser and an
 * OnboardingTypesRepository. The provider fields are named io, network, storage, scheduler and
 * logger, but they hold those five types in that order. get() resolves all five and calls the
 * static provideProcessor, whose result passes through Preconditions.requireNonNull, and nothing
 * is cached.
 */
package app.di2;

import app.billing4.Purchaser;
import app.feature.FeatureProvider;
import app.onboarding2.OfferModel;
import app.onboarding3.OnboardingTypesRepository;
import onboarding.OnboardingPageSelector;
import app.di.internal.Preconditions;
import playback.Playable;
import javax.inject.Provider;

public final class ProcessorFactory implements Provider<OfferModel> {
    private final OnboardingModule component;

    /**
     * The constructor and create take the five providers by position. Because all five types
     * differ, the compiler rejects a swapped pair.
     */
    private final Provider<FeatureProvider> ioProvider;

    private final Provider<Playable> networkProvider;

    private final Provider<OnboardingPageSelector> storageProvider;

    private final Provider<Purchaser> schedulerProvider;

    private final Provider<OnboardingTypesRepository> loggerProvider;

    public ProcessorFactory(OnboardingModule component, Provider<FeatureProvider> ioProvider, Provider<Playable> networkProvider, Provider<OnboardingPageSelector> storageProvider, Provider<Purchaser> schedulerProvider, Provider<OnboardingTypesRepository> loggerProvider) {
        this.component = component;
        this.ioProvider = ioProvider;
        this.networkProvider = networkProvider;
        this.storageProvider = storageProvider;
        this.schedulerProvider = schedulerProvider;
        this.loggerProvider = loggerProvider;
    }

    public static ProcessorFactory create(OnboardingModule component, Provider<FeatureProvider> ioProvider, Provider<Playable> networkProvider, Provider<OnboardingPageSelector> storageProvider, Provider<Purchaser> schedulerProvider, Provider<OnboardingTypesRepository> loggerProvider) {
        return new ProcessorFactory(component, ioProvider, networkProvider, storageProvider, schedulerProvider, loggerProvider);
    }

    public static OfferModel provideProcessor(OnboardingModule component, FeatureProvider io, Playable network, OnboardingPageSelector storage, Purchaser scheduler, OnboardingTypesRepository logger) {
        return Preconditions.requireNonNull(component.createOnboardingFlowModel(io, network, storage, scheduler, logger));
    }

    @Override
    public OfferModel get() {
        // One get() makes five provider calls, left to right, and then one module call. If any
        // provider throws, the later ones are not reached and no OfferModel is built.
        return provideProcessor(component, ioProvider.get(), networkProvider.get(), storageProvider.get(), schedulerProvider.get(), loggerProvider.get());
    }
}
