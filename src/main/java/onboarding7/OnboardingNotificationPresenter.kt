/*
 * Drives the onboarding screen from OnboardingData. When a view attaches, it subscribes to cards,
 * onboarding type and notification params, and each result is pushed to the view. It also arms a
 * delayed finish that close() triggers through the openTrial relay. Every subscription goes into
 * `disposables` from BasePresenter.
 */
package onboarding7

import base.BasePresenter
import base.MvpView
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import di.provider.DrumNotificationManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class OnboardingNotificationPresenter(
    private val model: OnboardingData,
    private val onboardingNotificationConfig: DrumNotificationManager
) : BasePresenter<OnboardingCallbacks>(), OnboardingSession {
    override fun close() {
        // PublishRelay keeps no value, so a close() before attachView has subscribed
        // scheduleTrialOpen is lost.
        openTrial.accept(Unit)
    }

    private val typeLoadedRelay: Relay<Unit> = PublishRelay.create()
    private val pagesLoadedRelay: Relay<Unit> = PublishRelay.create()
    private val openTrial: Relay<Unit> = PublishRelay.create()

    override fun attachView(view: MvpView) {
        super.attachView(view)

        setupPages()
        loadOnboardingType()
        subscribeNotification()
        // The finish subscription is made last, after the data loads are started.
        scheduleTrialOpen()
    }

    private fun subscribeNotification() {
        disposables.plusAssign(
            model.observeProgress().subscribeBy(onError = { }) {
                // The params are stored on the shared config object before the view reads it in
                // showOutcome.
                onboardingNotificationConfig.params = it
                // No observeOn here, so showOutcome runs on whatever thread the Single emits on.
                getView()?.showOutcome(onboardingNotificationConfig)
            }
        )
    }

    private fun loadOnboardingType() {
        disposables.plusAssign(
            model.getOnboardingType().observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { onboardingType ->
                    getView()?.showCard(onboardingType)
                    typeLoadedRelay.accept(Unit)
                }
        )
    }

    private fun setupPages() {
        disposables.plusAssign(
            model.observeCards()
                .flatMap { pages ->
                    model
                        .getOnboardingType()
                        .map { onboardingType -> pages to onboardingType }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { (pages, onboardingType) ->
                    getView()?.showCards(pages, onboardingType)
                    pagesLoadedRelay.accept(Unit)
                })
    }

    // Finishes the view two seconds after the onboarding was closed.
    private fun scheduleTrialOpen() {
        disposables.plusAssign(
            openTrial.delay(2000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { getView()?.finish() }
        )
    }
}
