/*
 * Drives the trial-unsub promo screen from a TrialUnsubPromoComponent's Rx streams. Attaching a
 * view starts four subscriptions: two push the promo feature to the view, one formats the product
 * price into the feature's price text, and one records the screen id and purchase analytics.
 * onStart separately runs the purchase Completable, whose success resets analytics preferences and
 * shows the promo. Every subscription goes into the inherited disposables, and streams that touch
 * the view are observed on the Android main thread.
 */
package vellero

import analytics4.PurchaseAnalytics
import app.onboarding3.PurchaseScreenIdManager
import app.prefs3.PreferenceStore
import base.BasePresenter
import base.MvpView
import com.dradario.integration.features.vellero.feature.TrialUnsubPromoFeature
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class TrialUnsubPromoPresenterImpl(
    private val purchaseScreenModel: TrialUnsubPromoComponent,
    private val purchaseScreenIdManager: PurchaseScreenIdManager,
    private val attributionDataSource: PreferenceStore,
    private val purchaseAnalytics: PurchaseAnalytics
) : BasePresenter<TrialUnsubPromoView>(), TrialUnsubPromoPresenter {

    /**
     * Set to true when the loaded attribution map has no value equal to "Organic"; for example
     * {source=Organic} gives false and {source=ads} gives true.
     */
    private var isNonOrganic = false

    override fun onStart() {
        // The purchase starts on onStart, independently of the subscriptions made in attachView.
        purchaseTrialUnsubPromo()
    }

    override fun attachView(view: MvpView) {
        super.attachView(view)

        observeFeature()
        observeAttribution()
        observePurchaseSuccess()
        observeProductPrice()
    }

    private fun purchaseTrialUnsubPromo() {
        // Purchase errors are only printed; completion resets preferences and shows the promo.
        val observable = purchaseScreenModel.getAnalytics(PURCHASE_SOURCE).observeOn(AndroidSchedulers.mainThread())
        disposables += observable.subscribeBy({ it.printStackTrace() }) {
            onPurchaseSuccess()
        }
    }

    private fun observeAttribution() {
        // Only the first emission of the attribution store is used, and the flag is set before the
        // feature is fetched. The feature is then applied to the view a second time, alongside
        // observeFeature.
        val observable: Single<TrialUnsubPromoFeature> = attributionDataSource
            .load()
            .firstOrError()
            .doOnSuccess { isNonOrganic = it.containsValue("Organic").not() }
            .flatMap { purchaseScreenModel.feature }
            .observeOn(AndroidSchedulers.mainThread())

        disposables += observable.subscribeBy(onSuccess = this::applyFeature)
    }

    private fun observeFeature() {
        val observable: Single<TrialUnsubPromoFeature> = purchaseScreenModel.feature.observeOn(AndroidSchedulers.mainThread())
        disposables += observable.subscribeBy(onSuccess = this::applyFeature)
    }

    private fun observeProductPrice() {
        // Each error from the product fetch resubscribes after a 5-second delay, with no retry
        // limit. The price is then inserted into feature.priceText; for example "%s per week" with
        // "4.99" becomes "4.99 per week", which is handed to the view's showError.
        val observable: Single<String> = purchaseScreenModel.state
            .retryWhen { it.delay(5, TimeUnit.SECONDS) }
            .map { it.price }
            .flatMap { price ->
                purchaseScreenModel.feature.map { feature ->
                    String.format(feature.priceText, price)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
        disposables += observable.subscribeBy(onSuccess = { view?.showError(it) })
    }

    private fun observePurchaseSuccess() {
        // zip succeeds once both the product and the feature arrive, so the screen id and the
        // purchase event are recorded right after attach, without waiting for the purchase to
        // finish.
        val observable = Singles.zip(purchaseScreenModel.state, purchaseScreenModel.feature)
        disposables += observable.subscribeBy(onSuccess = {
            val billingProduct = it.first
            val feature = it.second

            purchaseScreenIdManager.recordScreenId(feature.purchaseScreenId)
            purchaseAnalytics.trackPurchase(listOf(billingProduct.sku), PURCHASE_SOURCE)
        })
    }

    private fun onPurchaseSuccess() {
        purchaseAnalytics.resetPreferences()
        view?.showPromo()
    }

    private fun applyFeature(feature: TrialUnsubPromoFeature) {
        view?.showFeature(feature)
    }

    companion object {
        /**
         * The same source tag is passed to both the purchase call and the analytics event.
         */
        private const val PURCHASE_SOURCE = "trial_unsub_promo"
    }
}
