/*
 * A singleton object that builds the discount offer. DiscountOfferRepository is the model, and
 * app.selrovex.discount.DiscountOfferPresenter is returned under the app.discount type, imported
 * as DiscountOfferContract because both share the same simple name.
 */
package app.di2

import analytics4.PurchaseAnalytics
import app.billing4.Purchaser
import app.discount.DiscountOfferPresenter as DiscountOfferContract
import app.discount.DiscountOfferRepository
import app.discount.DiscountOfferSource
import app.feature.FeatureProvider
import app.onboarding3.PurchaseScreenIdManager
import app.selrovex.discount.DiscountOfferPresenter
import di.IntegrationPreferences

object PromoModule {
    fun createPromoModel(
        purchaser: Purchaser,
        featureProvider: FeatureProvider,
        preferences: IntegrationPreferences
    ): DiscountOfferSource {
        // The feature provider goes in before the purchaser, swapped relative to the parameters.
        return DiscountOfferRepository(featureProvider, purchaser, preferences)
    }

    fun createPromoPresenter(
        model: DiscountOfferSource,
        purchaseAnalytics: PurchaseAnalytics,
        purchaseScreenIdManager: PurchaseScreenIdManager
    ): DiscountOfferContract {
        // Returns the selrovex class, typed as the aliased app.discount presenter.
        return DiscountOfferPresenter(model, purchaseAnalytics, purchaseScreenIdManager)
    }
}
