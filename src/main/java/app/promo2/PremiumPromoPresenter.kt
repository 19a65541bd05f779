/*
 * Shows a timed premium promo: once a view attaches, the presenter pulls feature settings, prices
 * and purchase data from PromoRepository and pushes results to the view on the main thread. The
 * feature's timer minutes travel through a relay into a per-second countdown. Every subscription
 * is added to the shared disposables. The purchase source recorded by showError is later used by
 * dismiss and by purchase tracking.
 */
package app.promo2

import analytics4.PurchaseAnalytics
import app.onboarding3.PurchaseScreenIdManager
import app.premium.PromoRepository
import app.premium.PromoView
import app.premium.PromoViewActions
import base.BasePresenter
import base.MvpView
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import pricing.PriceInfo

class PremiumPromoPresenter(private val analytics: PurchaseAnalytics,
                            private val model: PromoRepository,
                            private val screenIdManager: PurchaseScreenIdManager) : BasePresenter<PromoViewActions>(), PromoView {

    /**
     * Set only by showError. Both dismiss and the purchase-tracking callback read it, so showError
     * must run first or the lateinit read throws UninitializedPropertyAccessException.
     */
    private lateinit var purchaseSource: String
    /**
     * Carries the feature's timer minutes from observeFeature to startTimer. As a PublishRelay it
     * drops any value accepted before startTimer subscribes.
     */
    private val timerMinutesSubject: Relay<Int> = PublishRelay.create()
    private var selectedProductId: String? = null

    override fun attachView(view: MvpView) {
        super.attachView(view)

        // observeFeature is called before startTimer, but its accept into the relay sits after
        // observeOn(mainThread). The value therefore arrives through a main-thread post, after
        // startTimer has subscribed.
        observeFeature()
        observePrices()
        startTimer()
        observePurchases()
    }

    /**
     * Always reports the back press as consumed. The flag only chooses between showing the dialog
     * and closing the view.
     */
    override fun consumeBack(loading: Boolean): Boolean {
        setLoading(loading)
        return true
    }

    override fun setLoading(loading: Boolean) {
        if (loading) showPurchaseDialog() else getView()?.close(false)
    }

    /**
     * Once findProduct completes for the recorded source, analytics preferences are reset and the
     * view closes with true. Errors are only printed.
     */
    override fun dismiss() {
        model.findProduct(purchaseSource)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { it.printStackTrace() }, onComplete = { onPurchaseSuccess() })
                .addTo(disposables)
    }

    override fun showError(source: String) {
        purchaseSource = source
    }

    private fun observeFeature() {
        model.observeFeatures()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { timerMinutesSubject.accept(it.timerMinutes) }
                .subscribeBy(onError = { it.printStackTrace() }, onSuccess = { getView()?.showFeature(it) })
                .addTo(disposables)
    }

    private fun observePrices() {
        // All three Singles must succeed before a price is shown. Any error resubscribes the whole
        // zip after 5 seconds, with no limit on retries. The sku is taken from the observeErrors
        // result.
        Singles
                .zip(model.observeErrors(),
                        model.observeOffers(),
                        model.observeStatus()) { normal, discount, product ->
                    PriceInfo(normalPrice = normal.price,
                            discountPrice = discount.price,
                            productPrice = product.price,
                            sku = normal.sku)
                }
                .retryWhen { errors -> errors.delay(5, TimeUnit.SECONDS) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onSuccess = {
                    selectedProductId = it.sku
                    getView()?.showProduct(it)
                })
                .addTo(disposables)
    }

    /**
     * Each minutes value restarts the countdown through switchMap. For example, 2 minutes gives
     * 120 seconds, take(121) lets interval emit 0 to 120, and the view receives 120, 119, down to
     * 0, the first one a second after start.
     */
    private fun startTimer() {
        // Counts the remaining seconds down to zero, one tick per second
        timerMinutesSubject
                .map { (it * 60).toLong() }
                .switchMap { duration -> Observable.interval(1, TimeUnit.SECONDS).take(duration + 1).map { duration - it } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { getView()?.startTimer(it) })
                .addTo(disposables)
    }

    private fun observePurchases() {
        val errors = model.observeErrors()
        val feature = model.observeFeatures()
        // There is no observeOn here, so recording the screen id and tracking run on whatever
        // thread the Singles emit on. The tracked sku comes from observeErrors.
        Singles.zip(errors, feature)
                .subscribeBy(onSuccess = { (product, feature) ->
                    screenIdManager.recordScreenId(feature.purchaseScreenId)
                    analytics.trackPurchase(listOf(product.sku), purchaseSource)
                })
                .addTo(disposables)
    }

    /**
     * The dialog gets two callbacks: the first closes the view and then shows content, while the
     * second only closes it.
     */
    private fun showPurchaseDialog() {
        getView()?.showDialog({
            getView()?.close(false)
            getView()?.showContent()
        }, {
            getView()?.close(false)
        })
    }

    private fun onPurchaseSuccess() {
        analytics.resetPreferences()
        getView()?.close(true)
    }

}
