/*
 * Supplies a PurchasePresenter from OnboardingModule.createTrialModel, passing it an OfferModel
 * and an AttributionViewModel resolved from their providers, and runs the result through
 * Preconditions.requireNonNull.
 */
package app.di2;

import app.onboarding.attribution.AttributionViewModel;
import app.onboarding2.OfferModel;
import app.purchase.PurchasePresenter;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ReviewProvider implements Provider<PurchasePresenter> {

    private final OnboardingModule module;
    private final Provider<OfferModel> userProvider;
    private final Provider<AttributionViewModel> reviewSourceProvider;

    public ReviewProvider(OnboardingModule module, Provider<OfferModel> userProvider, Provider<AttributionViewModel> reviewSourceProvider) {
        this.module = module;
        this.userProvider = userProvider;
        this.reviewSourceProvider = reviewSourceProvider;
    }

    public static ReviewProvider create(OnboardingModule module, Provider<OfferModel> userProvider, Provider<AttributionViewModel> reviewSourceProvider) {
        return new ReviewProvider(module, userProvider, reviewSourceProvider);
    }

    /**
     * The OfferModel is passed first and the AttributionViewModel second, matching
     * createTrialModel's parameter order. get resolves them in that order on each call and keeps
     * neither instance.
     */
    public static PurchasePresenter provideReview(OnboardingModule instance, OfferModel user, AttributionViewModel reviewSource) {
        return Preconditions.requireNonNull(instance.createTrialModel(user, reviewSource));
    }

    @Override
    public PurchasePresenter get() {
        return provideReview(module, userProvider.get(), reviewSourceProvider.get());
    }
}
