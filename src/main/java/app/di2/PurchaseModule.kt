package app.di2

import analytics4.PurchaseAnalytics
import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.onboarding3.PurchaseScreenIdManager
import di.IntegrationPreferences
import offers.UnsubscribedOfferComponent
import offers.UnsubscribedOfferModel
import offers.UnsubscribedOfferPresenter
import offers.UnsubscribedOfferPresenter2

/**
 * Stateless. The component from createPurchaseModel is the model input of createPurchasePresenter.
 */
class PurchaseModule {
    fun createPurchaseModel(
        featureProvider: FeatureProvider,
        purchaser: Purchaser,
        preferences: IntegrationPreferences
    ): UnsubscribedOfferComponent {
        return UnsubscribedOfferModel(featureProvider, purchaser, preferences)
    }

    fun createPurchasePresenter(
        model: UnsubscribedOfferComponent,
        purchaseScreenIdManager: PurchaseScreenIdManager,
        purchaseAnalytics: PurchaseAnalytics
    ): UnsubscribedOfferPresenter {
        // The UnsubscribedOfferPresenter2 implementation is returned as
        // UnsubscribedOfferPresenter, so callers see only that type.
        return UnsubscribedOfferPresenter2(model, purchaseScreenIdManager, purchaseAnalytics)
    }
}
