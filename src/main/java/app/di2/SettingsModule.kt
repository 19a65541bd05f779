/*
 * Builds the special-offer pair. SpecialOfferModel is built over the feature provider, purchaser
 * and preferences, and PurchaseScreenPresenter receives that model along with the screen id
 * manager, purchase analytics and IntegrationPreferences. Nothing is stored, so each call builds
 * new objects.
 */
package app.di2

import analytics4.PurchaseAnalytics
import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.onboarding3.PurchaseScreenIdManager
import app.specialoffer.SpecialOfferRepository
import app.specialoffer.SpecialOfferActions
import app.specialoffer.PurchaseScreenPresenter
import app.specialoffer.SpecialOfferModel
import di.IntegrationPreferences

class SettingsModule {    
    fun createSettingsModel(
        featureProvider: FeatureProvider,
        purchaser: Purchaser,
        preferences: IntegrationPreferences
    ): SpecialOfferRepository {
        // The arguments pass through in parameter order and are exposed as SpecialOfferRepository.
        return SpecialOfferModel(featureProvider, purchaser, preferences)
    }
    
    fun createSettingsPresenter(
        model: SpecialOfferRepository,
        purchaseScreenIdManager: PurchaseScreenIdManager,
        purchaseAnalytics: PurchaseAnalytics,
        prefs: IntegrationPreferences
    ): SpecialOfferActions {
        // The presenter gets IntegrationPreferences directly as well as through the model, which
        // already received preferences in createSettingsModel.
        return PurchaseScreenPresenter(model, purchaseScreenIdManager, purchaseAnalytics, prefs)
    }
}
