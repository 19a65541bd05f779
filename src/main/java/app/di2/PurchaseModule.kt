/*
 * Builds the offer for unsubscribed users. UnsubscribedOfferModel is built from the feature
 * provider, purchaser and preferences, and the presenter wraps that model with the screen id
 * manager and purchase analytics. Nothing is stored, so each call makes new objects.
 */
package app.di2

import analytics4.PurchaseAnalytics
import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.onboarding3.PurchaseScreenIdManager
import di.IntegrationPreferences
import offers.UnsubscribedOfferComponent
import offers.UnsubscribedOfferModel
import offers.UnsubscribedOfferPresenter
import offers.UnsubscribedOfferPresenterImpl

class PurchaseModule {
    fun createPurchaseModel(
        featureProvider: FeatureProvider,
        purchaser: Purchaser,
        preferences: IntegrationPreferences
    ): UnsubscribedOfferComponent {
        // The arguments pass through in parameter order and are exposed as
        // UnsubscribedOfferComponent.
        return UnsubscribedOfferModel(featureProvider, purchaser, preferences)
    }

    fun createPurchasePresenter(
        model: UnsubscribedOfferComponent,
        purchaseScreenIdManager: PurchaseScreenIdManager,
        purchaseAnalytics: PurchaseAnalytics
    ): UnsubscribedOfferPresenter {
        // The UnsubscribedOfferPresenterImpl implementation is returned as
        // UnsubscribedOfferPresenter, so callers see only that type.
        return UnsubscribedOfferPresenterImpl(model, purchaseScreenIdManager, purchaseAnalytics)
    }
}
