/*
 * Drives the unsubscribed offer screen. On attach it shows the cached feature, formats the product
 * price into the feature's price text, and records the screen id and purchase analytics. Closing
 * starts the purchase. Every subscription is added to disposables, and the results that reach the
 * view are moved to the main thread first.
 */
package offers

import analytics4.PurchaseAnalytics
import app.billing.BillingProduct
import app.onboarding3.PurchaseScreenIdManager
import base.BasePresenter
import base.MvpView
import com.dradario.integration.features.unsubscribed.UnsubscribedOfferFeature
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

class UnsubscribedOfferPresenterImpl(
    private val model: UnsubscribedOfferComponent,
    private val purchaseScreenIdManager: PurchaseScreenIdManager,
    private val purchaseAnalytics: PurchaseAnalytics
) : BasePresenter<UnsubscribedOfferView>(), UnsubscribedOfferPresenter {

    /**
     * Success resets the analytics preferences and hides the offer, while errors are only printed,
     * so a failed purchase leaves the offer showing.
     */
    private fun subscribeOfferPush() {
        disposables += model.getOffer("unsubscribe_special_offer_push")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = Throwable::printStackTrace,
                onComplete = ::onPurchaseSuccess
            )
    }

    private fun observeFeature() {
        disposables += model.feature
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { showOffer(it) })
    }

    /**
     * For example, if priceText is "Only %s" and the price is 4.99, the view receives "Only 4.99"
     * through showOffer.
     */
    private fun loadProductPrice() {
        // Keeps retrying every 5 seconds until the product is available
        disposables += model.getOfferFeatures()
            .retryWhen { it.delay(5, TimeUnit.SECONDS) }
            .map(BillingProduct::price)
            .flatMap { price ->
                model.feature.map { feature -> feature.priceText.format(price) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { view?.showOffer(it) })
    }

    private fun observePurchaseResult() {
        // zip runs only once both the product and the feature have loaded. With no observeOn, the
        // screen id and the tracking run on whichever thread delivers the result.
        disposables += Singles.zip(model.getOfferFeatures(), model.feature)
            .subscribeBy(onSuccess = { (product, feature) ->
                purchaseScreenIdManager.recordScreenId(feature.purchaseScreenId)
                purchaseAnalytics.trackPurchase(listOf(product.sku), "unsubscribe_special_offer_push")
            })
    }

    private fun onPurchaseSuccess() {
        purchaseAnalytics.resetPreferences()
        view?.hideOffer()
    }

    /**
     * Each attach adds a new set of subscriptions, so attaching again without clearing disposables
     * repeats all three loads.
     */
    override fun attachView(view: MvpView) {
        super.attachView(view)
        observeFeature()
        observePurchaseResult()
        loadProductPrice()
    }

    private fun showOffer(feature: UnsubscribedOfferFeature) {
        view?.showFeature(feature)
    }

    /**
     * Closing does not dismiss the offer directly; it starts the purchase, and the offer is hidden
     * only in onPurchaseSuccess.
     */
    override fun close() {
        subscribeOfferPush()
    }
}
