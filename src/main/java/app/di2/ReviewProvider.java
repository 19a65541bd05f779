package app.di2;

import app.onboarding.attribution.AttributionViewModel;
import app.onboarding2.OfferModel;
import app.purchase.PurchasePresenter;

/**
 * Supplies PurchasePresenter from createTrialModel; userProvider yields OfferModel and
 * reviewSourceProvider yields AttributionViewModel.
 */
public final class ReviewProvider implements to.a_2<PurchasePresenter> {

    private final OnboardingModule module;
    private final to.a_2<OfferModel> userProvider;
    private final to.a_2<AttributionViewModel> reviewSourceProvider;

    public ReviewProvider(OnboardingModule module, to.a_2<OfferModel> userProvider, to.a_2<AttributionViewModel> reviewSourceProvider) {
        this.module = module;
        this.userProvider = userProvider;
        this.reviewSourceProvider = reviewSourceProvider;
    }

    public static ReviewProvider create(OnboardingModule module, to.a_2<OfferModel> userProvider, to.a_2<AttributionViewModel> reviewSourceProvider) {
        return new ReviewProvider(module, userProvider, reviewSourceProvider);
    }

    public static PurchasePresenter provideReview(OnboardingModule instance, OfferModel user, AttributionViewModel reviewSource) {
        return pn.c_2.c(instance.createTrialModel(user, reviewSource));
    }

    @Override
    public PurchasePresenter get() {
        // Both resolve on every call, OfferModel first; this class holds no presenter.
        return provideReview(module, userProvider.get(), reviewSourceProvider.get());
    }
}
