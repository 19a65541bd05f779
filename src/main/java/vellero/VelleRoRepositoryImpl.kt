package vellero

import app.billing.BillingProduct
import app.billing4.Purchaser
import app.feature.ConsumerAdapter
import app.feature.ErrorLogger
import app.feature.FallbackMapper
import app.feature.FeatureProvider
import app.storage.PurchaseCompletion
import com.dradario.integration.features.vellero.feature.VelleRoFeature
import prefs.IntegrationPreferences
import qn.b_2
import qn.w_2
import qo.a_2

class VelleRoRepositoryImpl(
    featureProvider: FeatureProvider,
    private val purchaser: Purchaser,
    private val preferences: IntegrationPreferences
) : VelleRoComponent {

    // The same instance provides the lookup key and the fallback value
    private val cachedFeature = VelleRoFeature().let { template ->
        featureProvider.getFeature(template.key, VelleRoFeature::class.java)
            .m(ConsumerAdapter(ErrorLogger))
            .A(FallbackMapper(template))
            .G(a_2.c())
            .f()
    }

    /**
     * The purchase uses the feature's subscriptionId. The stored flag is written true in one
     * handler and false in the other, so it keeps the last outcome.
     */
    override fun getAnalytics(purchaseSource: String): b_2 =
        cachedFeature.s { feature ->
            b_2.f {
                PurchaseCompletion.launcher.purchase(it, purchaser, feature.subscriptionId, purchaseSource)
            }.i {
                setPurchaseFlag(true)
            }.j {
                setPurchaseFlag(false)
            }
        }

    override val feature: w_2<VelleRoFeature>
        get() = cachedFeature

    /**
     * The product is looked up by the feature's subscriptionId, so it can only be fetched after
     * the feature resolves.
     */
    override val state: w_2<BillingProduct>
        get() = cachedFeature.r {
            purchaser.fetchProduct(productId = it.subscriptionId)
        }

    private fun setPurchaseFlag(isDone: Boolean) {
        preferences.setVelleRoPurchased(isDone)
    }
}
