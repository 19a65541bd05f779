package app.di2

import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.onboarding3.PurchaseScreenIdManager
import app.prefs3.PreferenceStore
import analytics4.PurchaseAnalytics
import di.IntegrationPreferences
import vellero.VelleRoComponent
import vellero.VelleRoPresenter
import vellero.VelleRoPresenter2
import vellero.VelleRoRepositoryImpl

/**
 * Both methods only construct objects; they keep no instances, so every call returns a new one.
 */
internal class PurchaseFactory {
  /**
   * The IntegrationPreferences argument is passed to the repository as its preference store.
   */
  fun createPurchaseModel(
    featureProvider: FeatureProvider,
    purchaser: Purchaser,
    preferences: IntegrationPreferences
  ): VelleRoComponent = VelleRoRepositoryImpl(
    featureProvider = featureProvider,
    purchaser = purchaser,
    preferenceStore = preferences
  )

  /**
   * The presenter receives the model instead of building one, so the caller chooses which model
   * instance it reads.
   */
  fun createPurchaseScreenPresenter(
    model: VelleRoComponent,
    purchaseScreenIdManager: PurchaseScreenIdManager,
    attributionDataSource: PreferenceStore,
    purchaseAnalytics: PurchaseAnalytics
  ): VelleRoPresenter = VelleRoPresenter2(
    purchaseScreenModel = model,
    purchaseScreenIdManager = purchaseScreenIdManager,
    attributionDataSource = attributionDataSource,
    purchaseAnalytics = purchaseAnalytics
  )
}
