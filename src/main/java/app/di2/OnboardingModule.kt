/*
 * Builds the onboarding flow objects. createPageProvider assembles an OnboardingPageSelector from
 * ten page sources, and that selector feeds both the OnboardingData from createOnboardingModel and
 * the OfferModel from createOnboardingFlowModel. The OfferModel is the shared input of the
 * one-time offer presenter, the trial PurchasePresenter and OnboardingPresenterImpl.
 * OnboardingData feeds the notification presenter and OverlayPresenterFactory. Nothing is stored,
 * and every method builds new instances except provideCommonEventHandler, which returns the
 * application's handler.
 */
package app.di2

import analytics4.PurchaseAnalytics
import android.content.Context
import app.audio2.MediaMusicPlayer
import app.audio2.MusicPlayer
import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.lowprice.OfferPresenter
import app.lowprice.OneTimeOfferPresenter
import app.onboarding.attribution.AttributionViewModel
import app.onboarding.overlay.OverlayPresenterFactory
import app.onboarding2.OfferModel
import app.onboarding2.OnboardingPresenter
import app.onboarding2.OnboardingPresenterImpl
import app.onboarding2.OnboardingRepositoryImpl
import app.onboarding3.OnboardingTypesRepository
import app.onboarding3.PurchaseScreenIdManager
import app.player2.PlayerWrapper
import app.prefs3.PreferenceStore
import app.push.PushHandler
import app.purchase.PurchasePresenter
import com.dradario.integration.DradarioApplication
import di.provider.DrumNotificationManager
import analytics.Analyst
import onboarding.LegacyTrialPagesProvider
import onboarding.MultiPage330OnboardingSource
import onboarding.MultiPage332OnboardingSource
import onboarding.MultiPage333OnboardingSource
import onboarding.MultiPage336PageProvider
import onboarding.MultiPage338PageProvider
import onboarding.MultiPageOnboardingRepository
import onboarding.OnboardingPageSelector
import onboarding.PurchasableOnboardingRepository
import onboarding.SinglePageOnboardingSource
import onboarding.TrialPagesProvider
import onboarding7.OnboardingData
import onboarding7.OnboardingNotificationPresenter
import onboarding7.OnboardingRepository
import onboarding7.OnboardingSession
import playback.OnboardingPrefs
import playback.Playable
import app.session.events.EventListener

class OnboardingModule {
    fun createPageProvider(
        context: Context,
        featureProvider: FeatureProvider,
        purchaser: Purchaser
    ): OnboardingPageSelector {
        // The ten sources are positional, so reordering them changes which constructor slot each
        // one fills. Each takes the context and feature provider, and only the last two also take
        // the purchaser.
        return OnboardingPageSelector(
            SinglePageOnboardingSource(context, featureProvider),
            LegacyTrialPagesProvider(context, featureProvider),
            MultiPage330OnboardingSource(context, featureProvider),
            MultiPage332OnboardingSource(context, featureProvider),
            MultiPage333OnboardingSource(context, featureProvider),
            MultiPage336PageProvider(context, featureProvider),
            MultiPage338PageProvider(context, featureProvider),
            MultiPageOnboardingRepository(context, featureProvider),
            PurchasableOnboardingRepository(context, featureProvider, purchaser),
            TrialPagesProvider(context, featureProvider, purchaser)
        )
    }

    fun provideCommonEventHandler(application: DradarioApplication): app.session.events.EventListener {
        // The return type is written fully qualified but is the same EventListener imported above.
        return application.getCommonEventHandler2()
    }

    fun createOnboardingModel(
        featureProvider: FeatureProvider,
        pageProvider: OnboardingPageSelector,
        onboardingTypesRepository: OnboardingTypesRepository
    ): OnboardingData {
        // The model combines the feature provider and page selector with the onboarding type
        // lookup from AppModule.
        return OnboardingRepository(featureProvider, pageProvider, onboardingTypesRepository)
    }

    fun createOnboardingPresenter(
        model: OnboardingData,
        onboardingNotificationConfig: DrumNotificationManager
    ): OnboardingSession {
        // The notification manager passed here is also a parameter of
        // createOnboardingFlowPresenter.
        return OnboardingNotificationPresenter(model, onboardingNotificationConfig)
    }

    fun createOnboardingPurchaseModel(
        model: OfferModel,
        analyst: Analyst,
        purchaseAnalytics: PurchaseAnalytics,
        purchaser: Purchaser,
        purchaseScreenIdManager: PurchaseScreenIdManager
    ): OfferPresenter {
        // The arguments pass through in parameter order, so OfferModel is the model for this
        // one-time offer.
        return OneTimeOfferPresenter(
            model, analyst, purchaseAnalytics, purchaser, purchaseScreenIdManager
        )
    }

    fun createMusicPlayer(context: Context): MusicPlayer {
        // The MediaMusicPlayer is wrapped in PlayerWrapper, so onboarding gets a different player
        // shape from AppServicesModule.provideMusicPlayer.
        return PlayerWrapper(MediaMusicPlayer(context))
    }

    fun createTrialModel(
        model: OfferModel,
        trialInfoHolder: AttributionViewModel
    ): PurchasePresenter {
        // Shares the OfferModel with the offer and flow presenters and adds the trial holder that
        // AppModule exposes.
        return PurchasePresenter(model, trialInfoHolder)
    }

    fun createOnboardingPreferences(application: DradarioApplication): Playable {
        // The OnboardingPrefs built from the application is exposed as Playable, the type
        // createOnboardingFlowModel takes as preferences.
        return OnboardingPrefs(application)
    }

    fun createOnboardingFlowModel(
        featureProvider: FeatureProvider,
        preferences: Playable,
        pageProvider: OnboardingPageSelector,
        purchaser: Purchaser,
        onboardingTypesRepository: OnboardingTypesRepository
    ): OfferModel {
        // The five dependencies are passed in parameter order.
        return OnboardingRepositoryImpl(
            featureProvider, preferences, pageProvider, purchaser, onboardingTypesRepository
        )
    }

    fun createOnboardingFlowPresenter(
        model: OfferModel,
        attributionDataSource: PreferenceStore,
        boardingPassHandler: EventListener,
        purchaser: Purchaser,
        attributionAnalytics: PushHandler,
        purchaseAnalytics: PurchaseAnalytics,
        trialInfoHolder: AttributionViewModel,
        onboardingNotificationConfig: DrumNotificationManager
    ): OnboardingPresenter {
        // All eight arguments are passed in parameter order. boardingPassHandler is typed
        // EventListener, which provideCommonEventHandler returns.
        return OnboardingPresenterImpl(
            model,
            attributionDataSource,
            boardingPassHandler,
            purchaser,
            attributionAnalytics,
            purchaseAnalytics,
            trialInfoHolder,
            onboardingNotificationConfig
        )
    }

    fun createSongPlayerPresenter(
        model: OnboardingData,
        player: MusicPlayer,
        purchaseAnalytics: PurchaseAnalytics,
        purchaser: Purchaser,
        commonEventHandler: EventListener
    ): OverlayPresenterFactory {
        // Takes OnboardingData rather than OfferModel, the same model type the notification
        // presenter receives.
        return OverlayPresenterFactory(
            model,
            player,
            purchaseAnalytics,
            purchaser,
            commonEventHandler
        )
    }
}
