package vellero

import analytics4.PurchaseAnalytics
import app.onboarding3.PurchaseScreenIdManager
import app.prefs3.PreferenceStore
import base.BasePresenter
import base.MvpView
import com.dradario.integration.features.vellero.feature.VelleRoFeature
import java.util.concurrent.TimeUnit
import rx.a
import rx.c_2
import rx.d
import rx.i
import qn.w_2
import tn.a_2

class VelleRoPresenter2(
    private val model: VelleRoComponent,
    private val purchaseScreenIdManager: PurchaseScreenIdManager,
    private val attributionDataSource: PreferenceStore,
    private val purchaseAnalytics: PurchaseAnalytics
) : BasePresenter<VelleRoView>(), VelleRoPresenter {

    private var isNonOrganic = false

    /**
     * The purchase starts as soon as the presenter starts. Its subscription is held in
     * disposables.
     */
    override fun onStart() {
        purchaseVelleRo()
    }

    /**
     * Results reach the view only through view?., which does nothing while no view is set.
     */
    override fun attachView(view: MvpView) {
        super.attachView(view)

        observeFeature()
        observeAttribution()
        observePurchaseSuccess()
        observeProductPrice()
    }

    private fun purchaseVelleRo() {
        val observable = model.getAnalytics(PURCHASE_SOURCE).n(a_2.a())
        // The first lambda only prints the error, so a failed purchase shows nothing in the view.
        disposables.a(observable.d({ it.printStackTrace() }) {
            onPurchaseSuccess()
        })
    }

    /**
     * Non-organic means no value in the loaded map equals "Organic". Keys are not checked, and an
     * empty map counts as non-organic.
     */
    private fun observeAttribution() {
        val observable: w_2<VelleRoFeature> = attributionDataSource
            .load()
            .E()
            .n { isNonOrganic = it.containsValue("Organic").not() }
            .r{ model.feature }
            .z(a_2.a())

        disposables.a(observable.i(onSuccess = this::applyFeature))
    }

    /**
     * observeAttribution also feeds applyFeature, so showFeature can run more than once.
     */
    private fun observeFeature() {
        val observable: w_2<VelleRoFeature> = model.feature.z(a_2.a())
        disposables.a(observable.i(onSuccess = this::applyFeature))
    }

    private fun observeProductPrice() {
        // priceText is a format string. For example, "%s / week" with price "4.99" gives "4.99 /
        // week".
        val observable: w_2<String> = model.state
            .C { it.e(5, TimeUnit.SECONDS) }
            .y { it.price }
            .r { price ->
                model.feature.y { feature ->
                    String.format(feature.priceText, price)
                }
            }
            .z(a_2.a())
        disposables.a(observable.i(onSuccess = { view?.showError(it) }))
    }

    private fun observePurchaseSuccess() {
        // The screen id and the shown event use the same PURCHASE_SOURCE as the purchase.
        val observable = c_2.a(model.state, model.feature)
        disposables.a(observable.i(onSuccess = {
            val billingProduct = it.first
            val feature = it.second

            purchaseScreenIdManager.recordScreenId(feature.purchaseScreenId)
            purchaseAnalytics.trackPurchase(listOf(billingProduct.sku), PURCHASE_SOURCE)
        }))
    }

    private fun onPurchaseSuccess() {
        purchaseAnalytics.resetPreferences()
        view?.showPromo()
    }

    private fun applyFeature(feature: VelleRoFeature) {
        view?.showFeature(feature)
    }

    companion object {
        private const val PURCHASE_SOURCE = "trial_unsub_promo"
    }
}
