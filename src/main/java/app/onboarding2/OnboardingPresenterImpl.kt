/*
 * Drives the onboarding screen: attaching a view loads the page, the subscription list, the
 * attribution data and the notification config, and sets up a debounced purchase stream, with each
 * subscription added to the shared disposables. Purchase requests pass through a relay, are
 * debounced, and then start a purchase on the main thread; on success the purchase asks the view
 * to close. Closing re-enables notifications, reports whether markDismissed was called, and
 * finishes onboarding.
 */
package app.onboarding2

import analytics4.PurchaseAnalytics
import app.boardingpass.PageViewedEvent
import app.boardingpass.eventFor
import app.onboarding.attribution.AttributionViewModel
import app.billing4.Purchaser
import app.prefs3.PreferenceStore
import app.push.PushHandler
import app.session.events.EventListener
import base.BasePresenter
import base.MvpView
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import di.provider.DrumNotificationManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class OnboardingPresenterImpl(
    private val model: OfferModel,
    private val attributionDataSource: PreferenceStore,
    private val commonEventHandler: EventListener,
    private val purchaser: Purchaser,
    private val attributionAnalytics: PushHandler,
    private val purchaseAnalytics: PurchaseAnalytics,
    private val trialInfoHolder: AttributionViewModel,
    private val onboardingNotificationConfig: DrumNotificationManager
) : BasePresenter<OnboardingView>(), OnboardingPresenter {

    /**
     * Set by markDismissed and read by close to choose which event is reported.
     */
    private var dismissed = false
    private val purchaseRelay: Relay<String> = PublishRelay.create()

    /**
     * Analytics for the page view are sent before the view receives the page, using the first
     * component of each subscription entry.
     */
    private fun getPage() {
        disposables += model.getPage()
            .doOnSuccess { page ->
                sendSelection(page.subscriptions.map { it.first }, page.pageNumber)
            }.subscribeBy {
                getView()?.showPage(it)
            }
    }
    
    private fun bindSubscriptions() {
        disposables += model.getSubscriptionList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
	            getView()?.showSubscriptions(it)
            }
    }

    private fun bindTrialInfo() {
        // Takes only the first stored map, or an empty map if the source completes without one,
        // and forwards it with the screen id and trial type.
        disposables += attributionDataSource.load()
            .first(mapOf<String, String>())
            .doOnSuccess { received ->
                attributionAnalytics.onMessage(
                    received,
                    trialInfoHolder.getPurchaseScreenId(),
                    trialInfoHolder.getTrialType()
                )
            }
            .subscribeBy()
    }

    override fun showLowPriceDialog() {
        disposables += model.getLowPriceType()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { getView()?.showLowPriceDialog(it) }
    }


    private fun sendSelection(pages: List<String>, pageNumber: Int) {
        commonEventHandler.onEvent(
            PageViewedEvent(pageNumber)
        )

        purchaseAnalytics.trackPurchase(pages, "on_boarding")
    }

    override fun close() {
        model.setNotificationEnabled(true)
        commonEventHandler.onEvent(eventFor(dismissed))
        getView()?.finishOnboarding()
    }

    private fun startPurchase(sku: String) {
        // Empty SKUs are dropped; success asks the view to close, while failure only prints the
        // stack trace.
        if (sku.isNotEmpty())
            purchaser.purchase(sku, "on_boarding", { getView()?.onCloseRequested() }) { _, throwable -> throwable.printStackTrace() }
    }

    private fun bindNotificationConfig() {
        // The params are cached on the shared config, so only the first attach fetches them; later
        // attaches just reuse its lifecycle listener.
        if (onboardingNotificationConfig.params == null) {
            disposables += model.getNotification().subscribeBy {
                onboardingNotificationConfig.params = it
                getView()?.applyConfig(onboardingNotificationConfig)
            }
        } else
            getView()?.setLifecycleListener(onboardingNotificationConfig.listener)
    }

    /**
     * Example: requests at 0 ms and 1500 ms yield one purchase, of the second SKU, at about 3500
     * ms.
     */
    private fun bindPurchaseRelay() {
        // Collapses rapid repeated purchase requests into a single one
        disposables += purchaseRelay.debounce(2000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                startPurchase(it)
            }
    }

    /**
     * The view is attached first so that the bind steps can reach it through getView.
     */
    override fun attachView(view: MvpView) {
        super.attachView(view)
        getPage()
        bindSubscriptions()
        bindTrialInfo()
        bindNotificationConfig()
        bindPurchaseRelay()
    }

    /**
     * Emits once after the delay and runs the action on the main thread; the subscription sits in
     * disposables with the others.
     */
    override fun runAfterDelay(delay: Long, action: () -> Unit) {
        disposables += Observable.just(Unit)
            .delay(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                action()
            }
    }

    override fun markDismissed() {
        dismissed = true
    }

    override fun requestPurchase(sku: String) {
        purchaseRelay.accept(sku)
    }
}
