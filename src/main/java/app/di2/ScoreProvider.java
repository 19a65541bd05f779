package app.di2;

import analytics4.PurchaseAnalytics;
import analyst.Analyst;
import app.billing4.Purchaser;
import app.onboarding2.OfferModel;
import app.onboarding3.PurchaseScreenIdManager;
import app.lowprice.OfferPresenter;

/**
 * Supplies OfferPresenter from createOnboardingPurchaseModel. Field names do not follow the types:
 * levelProvider yields OfferModel, clockProvider PurchaseAnalytics, analyticsProvider Purchaser.
 */
public final class ScoreProvider implements to.a_2<OfferPresenter> {

    private final OnboardingModule module;
    private final to.a_2<OfferModel> levelProvider;
    private final to.a_2<Analyst> userProvider;
    private final to.a_2<PurchaseAnalytics> clockProvider;
    private final to.a_2<Purchaser> analyticsProvider;
    private final to.a_2<PurchaseScreenIdManager> settingsProvider;

    public ScoreProvider(OnboardingModule module, to.a_2<OfferModel> levelProvider, to.a_2<Analyst> userProvider, to.a_2<PurchaseAnalytics> clockProvider, to.a_2<Purchaser> analyticsProvider, to.a_2<PurchaseScreenIdManager> settingsProvider) {
        this.module = module;
        this.levelProvider = levelProvider;
        this.userProvider = userProvider;
        this.clockProvider = clockProvider;
        this.analyticsProvider = analyticsProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ScoreProvider create(OnboardingModule module, to.a_2<OfferModel> levelProvider, to.a_2<Analyst> userProvider, to.a_2<PurchaseAnalytics> clockProvider, to.a_2<Purchaser> analyticsProvider, to.a_2<PurchaseScreenIdManager> settingsProvider) {
        return new ScoreProvider(module, levelProvider, userProvider, clockProvider, analyticsProvider, settingsProvider);
    }

    /**
     * Static so callers already holding the five values can build the presenter without a provider
     * instance.
     */
    public static OfferPresenter provideScore(OnboardingModule instance, OfferModel level, Analyst user, PurchaseAnalytics clock, Purchaser analytics, PurchaseScreenIdManager settings) {
        return pn.c_2.c(instance.createOnboardingPurchaseModel(level, user, clock, analytics, settings));
    }

    @Override
    public OfferPresenter get() {
        // Five providers are read left to right on every call; none is cached here.
        return provideScore(module, levelProvider.get(), userProvider.get(), clockProvider.get(), analyticsProvider.get(), settingsProvider.get());
    }
}
