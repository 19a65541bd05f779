/*
 * Drives an offer view. On attach it loads product info and button text and pushes each onto the
 * view on the main thread, and it also records the purchase screen id and tracks the
 * one-time-offer purchase. Buy and dismiss clicks log the same analytics event, with the button
 * value "yes" or "no". Buy then fetches the subscription id and starts a purchase that closes the
 * view as confirmed. Every subscription is added to the base presenter's disposables.
 */
package app.lowprice

import analytics4.PurchaseAnalytics
import analytics.Analyst
import app.billing4.Purchaser
import app.onboarding2.OfferModel
import app.onboarding3.PurchaseScreenIdManager
import base.BasePresenter
import base.MvpView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

internal class OneTimeOfferPresenter(
    private val model: OfferModel,
    private val analyst: Analyst,
    private val purchaseAnalytics: PurchaseAnalytics,
    private val purchaser: Purchaser,
    private val purchaseScreenIdManager: PurchaseScreenIdManager
) : BasePresenter<OfferView>(), OfferPresenter {

    /**
     * Each attach subscribes again. The three loads run independently, so product info and button
     * text can arrive in either order.
     */
    override fun attachView(view: MvpView) {
        super.attachView(view)
        observeProductInfo()
        observeButtonText()
        observeOfferPurchase()
    }

    private fun observeProductInfo() {
        disposables += model.getLowPriceSubscription()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { getView()?.showProductInfo(it) })
    }

    private fun observeOfferPurchase() {
        // zip emits once, after both ids arrive. If either fails, only the stack trace is printed
        // and nothing is recorded or tracked.
        disposables += Singles.zip(model.getSubscriptionId(), model.getPurchaseScreenId())
            .subscribeBy(onError = { it.printStackTrace() }, onSuccess = { (purchaseEvent1, purchaseScreenId) ->
                purchaseScreenIdManager.recordScreenId(purchaseScreenId)
                purchaseAnalytics.trackPurchase(listOf(purchaseEvent1), "ob_one_time_offer")
            })
    }

    private fun observeButtonText() {
        disposables += model.getButtonText()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { getView()?.setButtonText(it) })
    }

    /**
     * No dismissal happens here beyond asking the view to close with false.
     */
    override fun onDismissClicked() {
        analyst.logEvent(
            "ask_again_trial_notification",
            mapOf("button" to "no")
        )
        getView()?.close(false)
    }

    override fun onBuyClicked() {
        analyst.logEvent(
            "ask_again_trial_notification",
            mapOf("button" to "yes")
        )
        // The view is closed with true only in the purchase success callback, and only if it is
        // still attached. A failed purchase prints the trace and leaves the dialog open.
        disposables += model.getSubscriptionId()
            .subscribeBy(onError = { it.printStackTrace() }, onSuccess = { sku ->
                purchaser.purchase(sku, "ob_one_time_offer",
                    { getView()?.close(true) },
                    { _, throwable ->
                        throwable.printStackTrace()
                    })
            })
    }
}
