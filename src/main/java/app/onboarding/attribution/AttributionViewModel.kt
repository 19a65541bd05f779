/*
 * Drives the attribution step of onboarding by connecting relays to feature lookups and
 * repositories. Each posted message, and each decline confirmed by DeclineTracker, fetches the
 * OnboardingAttributionFeature, reports readiness, and emits that feature's default page as the
 * trial type. start() feeds pages from the repository into trialTypeRelay, whose screen ids are
 * then recorded. A non-empty HTML page is shown and marks the flow as declined.
 */
package app.onboarding.attribution

import app.feature.ErrorLogger
import app.feature.FeatureProvider
import app.messaging.Html
import app.messaging.OnboardingPage
import app.onboarding3.OnboardingTypesRepository
import app.onboarding3.PurchaseScreenIdManager
import app.push.PushHandler
import com.dradario.integration.features.onboarding.feature.OnboardingAttributionFeature
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

class AttributionViewModel(
    private val featureProvider: FeatureProvider,
    private val attributionAnalytics: PushHandler,
    private val onboardingTypesRepository: OnboardingTypesRepository,
    private val purchaseScreenIdManager: PurchaseScreenIdManager,
    val htmlViewProvider: HtmlViewProvider
) {

    private var compositeDisposable = CompositeDisposable()
    private val closeRelay = BehaviorRelay.create<Unit>()
    private val trialTypeRelay = BehaviorRelay.create<OnboardingPage>()
    /**
     * Starts false and is flipped to true on the first start(), so later start() calls see true
     * and never subscribe to the repository again.
     */
    private val declineStateRelay = BehaviorRelay.createDefault(false)
    private val messageRelay: Relay<String> = PublishRelay.create()
    /**
     * DeclineTracker reads the latest value once, when completion fires; a true value there
     * cancels the decline path.
     */
    private val dismissRelay: Relay<Boolean> = BehaviorRelay.createDefault(false)

    private val closeSignal: Observable<Unit> = closeRelay
    private val messageStream: Observable<String> = messageRelay
    val dismissStream: Observable<Boolean> = dismissRelay

    /**
     * DeclineTracker reads dismissStream only inside its completion chain, so by the time it uses
     * this reference the view model is fully constructed.
     */
    private val declineTracker = DeclineTracker(this)

    init {
        setUpAttributionFromMessages()
        setUpAttributionOnDecline()
        // switchMapSingle drops a pending screen-id lookup when a newer page arrives, so only the
        // latest page's id is recorded.
        compositeDisposable += trialTypeRelay
            .switchMapSingle { onboardingPage ->
                onboardingPage.observeScreenId(featureProvider)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { purchaseScreenId ->
                purchaseScreenIdManager.recordScreenId(purchaseScreenId)
            }
    }

    private fun setUpAttributionFromMessages() {
        compositeDisposable += messageStream.switchMapSingle {
            val template = OnboardingAttributionFeature()
            // On failure the error is logged and the unmodified template is returned instead, so
            // the stream keeps running and the default key still reaches the repository.
            featureProvider.get(template.key, OnboardingAttributionFeature::class.java)
                .doOnError(ErrorLogger::logError)
                .onErrorReturn { template }
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { feature ->
                attributionAnalytics.onReady()
                onboardingTypesRepository.emitTrialType(OnboardingPage.create(feature.defaultOnboardingKey))
            }
    }

    private fun setUpAttributionOnDecline() {
        compositeDisposable += declineTracker.isDeclined()
            .filter { it }
            .switchMapSingle {
                // Same fetch with fallback as for messages; the tracker's completion is a
                // single-shot subject, so this runs at most once.
                val template = OnboardingAttributionFeature()
                featureProvider.get(template.key, OnboardingAttributionFeature::class.java)
                    .doOnError(ErrorLogger::logError)
                    .onErrorReturn { template }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose {
                // closeRelay gets a value only when this decline subscription is disposed, which
                // is how observers of getCloseSignal() learn of closing.
                closeRelay.accept(Unit)
            }
            .subscribeBy {
                attributionAnalytics.onReady()
                onboardingTypesRepository.emitTrialType(OnboardingPage.create(it.defaultOnboardingKey))
            }
    }

    fun start() {
        compositeDisposable += declineStateRelay
            .filter { !it }
            .doOnNext {
                // Setting the relay here re-emits true, which the filter above blocks, so the
                // flatMap below runs once per view model.
                declineStateRelay.accept(true)
            }
            .flatMap {
                onboardingTypesRepository.trialTypes
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { page ->
                trialTypeRelay.accept(page)
                // Only HTML pages with a URL start the decline path; an Html page with url "" is
                // still recorded as the trial type but shows nothing and leaves the tracker
                // undeclined.
                if (page is Html) {
                    if (page.url.isNotEmpty()) {
                        htmlViewProvider.showPage(page.url)
                        declineTracker.markDeclined()
                    }
                }
            }
    }

    fun getCloseSignal(): Observable<Unit> = closeSignal

    fun selectOnboarding(onboardingId: String) {
        purchaseScreenIdManager.recordScreenId(onboardingId)
    }

    fun requestDismiss() {
        dismissRelay.accept(true)
    }

    /**
     * Returns an empty string when the manager has no id yet.
     */
    fun getPurchaseScreenId(): String = purchaseScreenIdManager.getPurchaseScreenId() ?: ""

    /**
     * Falls back to OnboardingPage.default() before any page has arrived.
     */
    fun getTrialType(): OnboardingPage = trialTypeRelay.value ?: OnboardingPage.default()

    fun postMessage(message: String) {
        messageRelay.accept(message)
    }

    /**
     * Calling this again has no effect, because the subject has already succeeded.
     */
    fun completeDecline() = declineTracker.complete()

}
