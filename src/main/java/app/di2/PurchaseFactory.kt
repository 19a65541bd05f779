/*
 * Builds the purchase-screen model and presenter for the trial-unsubscribe promo, each time as a
 * new object. The model must be built first, because the presenter takes it as its
 * purchaseScreenModel.
 */
package app.di2

import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.onboarding3.PurchaseScreenIdManager
import app.prefs3.PreferenceStore
import analytics4.PurchaseAnalytics
import di.IntegrationPreferences
import vellero.TrialUnsubPromoComponent
import vellero.TrialUnsubPromoPresenter
import vellero.TrialUnsubPromoPresenterImpl
import vellero.TrialUnsubPromoRepositoryImpl

internal class PurchaseFactory {
  /**
   * The IntegrationPreferences argument is handed to the repository as its preferenceStore.
   */
  fun createPurchaseModel(
    featureProvider: FeatureProvider,
    purchaser: Purchaser,
    preferences: IntegrationPreferences
  ): TrialUnsubPromoComponent = TrialUnsubPromoRepositoryImpl(
    featureProvider = featureProvider,
    purchaser = purchaser,
    preferenceStore = preferences
  )

  /**
   * Pass in the object returned by createPurchaseModel.
   */
  fun createPurchaseScreenPresenter(
    model: TrialUnsubPromoComponent,
    purchaseScreenIdManager: PurchaseScreenIdManager,
    attributionDataSource: PreferenceStore,
    purchaseAnalytics: PurchaseAnalytics
  ): TrialUnsubPromoPresenter = TrialUnsubPromoPresenterImpl(
    purchaseScreenModel = model,
    purchaseScreenIdManager = purchaseScreenIdManager,
    attributionDataSource = attributionDataSource,
    purchaseAnalytics = purchaseAnalytics
  )
}
