/*
 * Binds three services to their implementations: the session event listener, the root
 * privacy-settings presenter and the consent status store. Their inputs are bindings from the rest
 * of the graph, such as the EventLogger, combined prefs, SessionManager and ConsentManager.
 */
package app.di3

import app.billing5.CancelOnceTask
import app.billing5.PurchaseOnceTask
import app.consent.ConsentStatus
import app.consent.ConsentStatusStore
import app.feature.FeatureProvider
import app.privacy2.PrivacySettingsPresenter
import app.privacy2.RootPresenter
import app.rx.PromoManager
import analytics3.PredictionManager
import analytics5.IntentLauncher
import app.session.events.EventListener
import com.dradario.realdrum.DrumApplication
import consent.ConsentManager
import dagger.Module
import dagger.Provides
import db.AnalyticsTracker
import db.Preferences as PrefsSource
import session2.SessionManager
import app.logging.EventLogger

@Module
class ServicesModule {

    /**
     * AnalyticsTracker receives the combined prefs, the logger over the wrapped Analyst and the
     * shared SessionManager.
     */
    @Provides
    fun createCommonEvents(
        application: DrumApplication,
        commonEventLogger: EventLogger,
        prefs: PrefsSource,
        userSessionManager: SessionManager
    ): EventListener =
        AnalyticsTracker(application, prefs, commonEventLogger, userSessionManager)

    /**
     * Whatever the method name says, this binds RootPresenter to PrivacySettingsPresenter and
     * passes the two one-shot subscription tasks and the prediction manager through unchanged.
     */
    @Provides
    fun createSubscriptionManager(
        remoteConfig: PromoManager,
        dynamicLinkHandler: IntentLauncher,
        buyFakeSubscriptionUseCase: PurchaseOnceTask,
        cancelFakeSubscriptionUseCase: CancelOnceTask,
        firebasePredictionManager: PredictionManager,
        featureProvider: FeatureProvider
    ): RootPresenter =
        PrivacySettingsPresenter(
            remoteConfig,
            dynamicLinkHandler,
            buyFakeSubscriptionUseCase,
            cancelFakeSubscriptionUseCase,
            firebasePredictionManager,
            featureProvider
        )

    @Provides
    fun createConsentStore(consentManager: ConsentManager): ConsentStatus =
        ConsentStatusStore(consentManager)
}
