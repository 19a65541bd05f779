/*
 * Presenter for the root screen. It starts a prediction fetch when built, applies a banner
 * placement for each selected screen type, and loads the privacy settings feature to show the
 * consent dialog. On attach, it registers an unlock listener on the dynamic link handler. An
 * unlock state of true runs the one-time purchase task, and false runs the one-time cancel task.
 * Loading failures are printed and replaced by a default feature, so the consent dialog is still
 * shown.
 */
package app.privacy2

import analytics3.PredictionManager
import analytics5.IntentLauncher
import analytics5.UnlockListener
import app.billing5.CancelOnceTask
import app.billing5.PurchaseOnceTask
import app.config.Keyed
import app.feature.FeatureProvider
import app.gdpr.PrivacyParams
import app.privacy.toPrivacyParams
import app.rx.PromoManager
import base.BasePresenter
import base.MvpView
import com.dradario.gdpr.promo.PrivacySettingsFeature
import lifecycle.Screen2
import onboarding.contract.PageView
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

internal class PrivacySettingsPresenter(
        private val remoteConfig: PromoManager,
        private val dynamicLinkHandler: IntentLauncher,
        private val buyFakeSubscription: PurchaseOnceTask,
        private val cancelFakeSubscription: CancelOnceTask,
        firebasePredictionManager: PredictionManager,
        private val featureProvider: FeatureProvider
) : BasePresenter<RootView>(), RootPresenter {

    init {
        // The prediction fetch starts once, at construction, before any view is attached.
        firebasePredictionManager.fetchPrediction()
    }

    override fun onScreenTypeSelected(screenType: Screen2) {
        when (screenType) {
            // Only SONG_LIST resets remoteConfig; the banner below is shown for every screen type.
            Screen2.SONG_LIST -> remoteConfig.reset()
            else -> Unit
        }

        view?.applyBannerParams(
            PageView.BannerPlacement.forScreenType(
                screenType
            )
        )
    }

    override fun loadPrivacySettings() {
        val creator = PrivacySettingsFeature()
        // The feature is fetched by the template's key. An error is printed and then replaced by
        // the template itself, so the mapping step and onSuccess still run. The result is mapped
        // to PrivacyParams, delivered on the Android main thread, and its subscription is added to
        // disposables.
        featureProvider
                .get(creator.key, PrivacySettingsFeature::class.java)
                .doOnError(ErrorConsumer(ErrorLogger::logError))
                .onErrorReturn(FallbackWithTemplate(creator))
                .map(PrivacySettingsMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .let { disposables += it.subscribeBy(onSuccess = { privacyParams -> view?.showConsentDialog(privacyParams) }) }
    }

    override fun attachView(view: MvpView) {
        super.attachView(view)

        // This runs on every attachView call, so each attach registers another unlock listener.
        registerDynamicLinkListener(dynamicLinkHandler)
        this.view?.addBannerView()
    }

    override fun detachView() {

    }

    private object PrivacySettingsMapper : (PrivacySettingsFeature) -> PrivacyParams {
        override fun invoke(feature: PrivacySettingsFeature): PrivacyParams {
            return feature.toPrivacyParams()
        }
    }

    private object ErrorLogger {
        fun logError(e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun registerDynamicLinkListener(handler: IntentLauncher) {
        handler.awaitUnlock(object : UnlockListener {
            override fun onUnlockChanged(state: Boolean) {
                // true runs purchaseOnce and false runs cancelOnce; dismissal and cancellation of
                // the listener do nothing.
                if (state) buyFakeSubscription.purchaseOnce() else cancelFakeSubscription.cancelOnce()
            }

            override fun onDismissed() = Unit
            override fun onCancelled() = Unit
        })
    }

    /**
     * Ignores the throwable and returns the same template instance each time it is applied.
     */
    private class FallbackWithTemplate<T : Keyed>(
        private val template: T
    ) : Function<Throwable, T> {
        override fun apply(it: Throwable): T {
            return template
        }
    }
}
