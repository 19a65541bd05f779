/*
 * Drives the special-offer purchase screen. Attaching a view starts three subscriptions on the
 * repository: one shows the offer feature, one formats the product price into the feature's price
 * text, and one records the screen id and logs a purchase-screen analytics event once both the
 * product and the feature have loaded. Each resume starts a purchase with the source
 * "special_offer_after_reask". When that purchase completes, analytics preferences are reset and
 * the screen is dismissed.
 */
package app.specialoffer

import analytics4.PurchaseAnalytics
import app.billing.BillingProduct
import app.onboarding3.PurchaseScreenIdManager
import prefs.IntegrationPreferences
import base.BasePresenter
import base.MvpView
import com.dradario.integration.features.specialoffer.SpecialOfferFeature
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher
import specialoffer.SpecialOfferView as NavDestination

class PurchaseScreenPresenter(
    private val model: SpecialOfferRepository,
    private val purchaseScreenIdManager: PurchaseScreenIdManager,
    private val purchaseAnalytics: PurchaseAnalytics,
    private val prefs: IntegrationPreferences
) : BasePresenter<NavDestination>(), SpecialOfferActions {

    /**
     * The subscriptions start here rather than in onResume, so each one runs once per attach and
     * is added to the inherited disposables.
     */
    override fun attachView(view: MvpView) {
        super.attachView(view)
        this.observeSpecialOffer()
        this.observeScreenState()
        this.observeProductPrice()
    }

    override fun onResume() {
        // Each resume subscribes again, so a purchase is requested every time the screen returns
        // to the foreground.
        this.observeReaskPurchase()
    }

    /**
     * Marks the offer as closed and then shows loading. A successful purchase also reaches this
     * method through onPurchaseSuccess.
     */
    override fun dismiss() {
        prefs.setWasSpecialOfferClosed()
        view?.showLoading()
    }

    private fun observeReaskPurchase() {
        val observable = this.model
            .purchase("special_offer_after_reask")
            .observeOn(AndroidSchedulers.mainThread())

        this.disposables += observable.subscribeBy(
            StackTracePrinter,
            this::onPurchaseSuccess
        )
    }

    private fun observeSpecialOffer() {
        val observable = this.model.cachedFeature
            .observeOn(AndroidSchedulers.mainThread())

        this.disposables += observable.subscribeBy(onSuccess = this::showFeature)
    }

    /**
     * The price string is passed to String.format on the feature's price text. With priceText "Now
     * %s" and price "$4.99", the view receives "Now $4.99". The feature comes from the cached
     * Single, so it is not loaded again.
     */
    private fun observeProductPrice() {
        val observable = this.model
            .productInfo
            .retryWhen(RetryOnError)
            .map(ProductPriceSelector)
            .flatMap { price ->
                this.model.cachedFeature.map { feature ->
                    feature.priceText.format(price)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())

        this.disposables += observable.subscribeBy { price ->
            this.view?.showPrice(price)
        }
    }

    private fun observeScreenState() {
        // zip emits only after both the product and the feature have arrived. Its result is not
        // moved to the main thread.
        val observable = Singles.zip(
            this.model.productInfo,
            this.model.cachedFeature
        )

        this.disposables += observable.subscribeBy { (product, specialOfferFeature) ->
            this.purchaseScreenIdManager.recordScreenId(specialOfferFeature.purchaseScreenId)
            this.purchaseAnalytics.trackPurchase(listOf(product.sku), "special_offer_after_reask")
        }
    }

    private fun onPurchaseSuccess() {
        this.purchaseAnalytics.resetPreferences()
        this.dismiss()
    }

    private fun showFeature(feature: SpecialOfferFeature) {
        this.view?.showFeature(feature)
    }

    // Retries loading the product five seconds after each failure.
    private object RetryOnError : Function1<Flowable<Throwable>, Publisher<*>> {
        /**
         * retryWhen resubscribes to productInfo each time a delayed error is emitted, with no
         * limit on the number of attempts.
         */
        override fun invoke(errorEvent: Flowable<Throwable>): Publisher<*> =
            errorEvent.delay(5, TimeUnit.SECONDS)
    }

    /**
     * This is the purchase error handler, so a failed purchase is only printed and the screen
     * stays as it is.
     */
    private object StackTracePrinter : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable): Unit = error.printStackTrace()
    }

    private object ProductPriceSelector : Function1<BillingProduct, String> {
        override fun invoke(product: BillingProduct): String = product.price
    }
}
