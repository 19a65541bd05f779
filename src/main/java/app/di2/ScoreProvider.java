/*
 * Supplies an OfferPresenter by resolving five inputs (OfferModel, Analyst, PurchaseAnalytics,
 * Purchaser and PurchaseScreenIdManager) and passing them to
 * OnboardingModule.createOnboardingPurchaseModel, with the result run through
 * Preconditions.requireNonNull. Each get call resolves all five again and calls the module again,
 * so any sharing of instances comes from the providers themselves.
 */
package app.di2;

import analytics4.PurchaseAnalytics;
import analytics.Analyst;
import app.billing4.Purchaser;
import app.onboarding2.OfferModel;
import app.onboarding3.PurchaseScreenIdManager;
import app.lowprice.OfferPresenter;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ScoreProvider implements Provider<OfferPresenter> {

    private final OnboardingModule module;
    /**
     * Each field is paired with an argument of createOnboardingPurchaseModel by its generic type,
     * in the order the fields are declared.
     */
    private final Provider<OfferModel> levelProvider;
    private final Provider<Analyst> userProvider;
    private final Provider<PurchaseAnalytics> clockProvider;
    private final Provider<Purchaser> analyticsProvider;
    private final Provider<PurchaseScreenIdManager> settingsProvider;

    public ScoreProvider(OnboardingModule module, Provider<OfferModel> levelProvider, Provider<Analyst> userProvider, Provider<PurchaseAnalytics> clockProvider, Provider<Purchaser> analyticsProvider, Provider<PurchaseScreenIdManager> settingsProvider) {
        this.module = module;
        this.levelProvider = levelProvider;
        this.userProvider = userProvider;
        this.clockProvider = clockProvider;
        this.analyticsProvider = analyticsProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ScoreProvider create(OnboardingModule module, Provider<OfferModel> levelProvider, Provider<Analyst> userProvider, Provider<PurchaseAnalytics> clockProvider, Provider<Purchaser> analyticsProvider, Provider<PurchaseScreenIdManager> settingsProvider) {
        return new ScoreProvider(module, levelProvider, userProvider, clockProvider, analyticsProvider, settingsProvider);
    }

    public static OfferPresenter provideScore(OnboardingModule instance, OfferModel level, Analyst user, PurchaseAnalytics clock, Purchaser analytics, PurchaseScreenIdManager settings) {
        return Preconditions.requireNonNull(instance.createOnboardingPurchaseModel(level, user, clock, analytics, settings));
    }

    @Override
    public OfferPresenter get() {
        // Arguments are evaluated left to right, so the OfferModel provider is queried first and
        // the PurchaseScreenIdManager provider last.
        return provideScore(module, levelProvider.get(), userProvider.get(), clockProvider.get(), analyticsProvider.get(), settingsProvider.get());
    }
}
