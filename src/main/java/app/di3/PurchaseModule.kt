/*
 * Binds the premium promo screen. PremiumPromoRepository combines the Purchaser, FeatureProvider
 * and preferences, and PremiumPromoPresenter is built on that repository plus PurchaseAnalytics
 * and the purchase-screen id manager.
 */
package app.di3

import android.content.Context
import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.premium.PromoRepository
import app.premium.PromoView
import app.premium.PremiumPromoRepository
import app.promo2.PremiumPromoPresenter
import app.promo2.PromoTextFormatter
import app.onboarding3.PurchaseScreenIdManager
import analytics4.PurchaseAnalytics
import dagger.Module
import dagger.Provides
import di.IntegrationPreferences

@Module
class PurchaseModule {

    /**
     * Constructor order differs from the parameter list: the feature provider comes first, then
     * the purchaser.
     */
    @Provides
    fun createPurchaseModel(
        purchaser: Purchaser,
        featureProvider: FeatureProvider,
        preferences: IntegrationPreferences
    ): PromoRepository =
        PremiumPromoRepository(featureProvider, purchaser, preferences)

    @Provides
    fun createLocaleProvider(context: Context): PromoTextFormatter =
        PromoTextFormatter(context)

    @Provides
    fun createPurchaseViewModel(
        model: PromoRepository,
        analytics: PurchaseAnalytics,
        purchaseScreenIdManager: PurchaseScreenIdManager
    ): PromoView =
        PremiumPromoPresenter(analytics, model, purchaseScreenIdManager)
}
