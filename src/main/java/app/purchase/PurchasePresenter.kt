/*
 * Loads prices for a list of SKUs and shows them as pages on the onboarding view, while passing
 * error messages, dismissal and screen selection to the attribution view model.
 */
package app.purchase

import app.onboarding.model.SubscriptionInfo
import app.onboarding2.OfferModel
import app.onboarding.attribution.AttributionViewModel
import base.BasePresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import onboarding2.OnboardingView

class PurchasePresenter(
    private val model: OfferModel,
    private val trialHolder: AttributionViewModel
) : BasePresenter<OnboardingView>() {
    private var skus = emptyList<String>()

    /**
     * The SKUs are stored before loading, so hasSku reflects the requested list even if the load
     * fails.
     */
    fun loadPrices(skuList: List<String>) {
        skus = skuList
        // zip waits for every price Single. Any failure goes to onError and shows its message or
        // the fallback text. The subscription is held in disposables.
        disposables += Single.zip(skuList.map { model.getPrice(it) }, ArrayToSkusFunction).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                showError(it.message ?: "fetch price info failed")
            }) {
                getView()?.showPages(it)
            }
    }

    fun hasSku(sku: String) = skus.any { it == sku }

    fun showError(message: String) = trialHolder.postMessage(message)

    fun closeTrial() = trialHolder.requestDismiss()

    fun openPurchaseScreen(purchaseScreenId: String) = trialHolder.selectOnboarding(purchaseScreenId)

    /**
     * Each zipped value is cast to String, so a non-String price makes the zipper throw and the
     * error reaches onError.
     */
    private object ArrayToSkusFunction : (Array<Any>) -> List<SubscriptionInfo> {
        override fun invoke(result: Array<Any>): List<SubscriptionInfo> {
            return result.map {
                SubscriptionInfo(it as String, "")
            }.toList()
        }
    }
}
