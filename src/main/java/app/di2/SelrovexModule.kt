package app.di2

import analytics.Analytics
import app.billing4.Purchaser
import app.chooser.SongPackDownloader
import app.feature.FeatureProvider
import app.purchase2.AppBridge
import app.purchase2.EventService
import app.purchase2.HighlightSongHolder
import app.purchase2.SelroVexAnalytics
import app.purchase2.SelrovexRepository
import app.storage.PromoItemMapper
import com.dradario.integration.DradarioApplication
import com.dradario.integration.data.api.IConnectionProvider
import consent.ConsentManager
import lanvitec.CrossPromoListener
import di.IntegrationPreferences
import analytics.Analyst
import selrovex.view.SelrovexInteractor
import selrovex.view.SelrovexPresenter
import datasource.SongPackRepository

/**
 * Stateless. Only the song unlocker comes from the application, and everything else is constructed
 * here.
 */
class SelrovexModule {
    /**
     * Reads the application's offerSongUnlock property on each call.
     */
    fun provideOfferSongUnlocker(application: DradarioApplication): AppBridge =
        application.offerSongUnlock
    
    fun createOfferAnalytics(preferences: Analytics, analyst: Analyst): SelroVexAnalytics {
        return SelroVexAnalytics(preferences, analyst)
    }
    
    /**
     * app.menu.SelrovexPresenter is a different class from the selrovex.view.SelrovexPresenter
     * returned below. The package names keep them apart.
     */
    fun createItemsHelper(featureProvider: FeatureProvider): app.menu.SelrovexPresenter {
        return app.menu.SelrovexPresenter(featureProvider)
    }
    
    fun createSelrovexModel(
        purchaser: Purchaser,
        packRepo: SongPackRepository,
        integrationPreferences: IntegrationPreferences,
        offerSongUnlocker: AppBridge,
        featureProvider: FeatureProvider,
        connectionProvider: IConnectionProvider,
        packsDownloader: SongPackDownloader,
        selrovexMemoryCache: HighlightSongHolder
    ): SelrovexInteractor {
        // SelrovexRepository takes purchaser second to last, although it is this method's first
        // parameter.
        return SelrovexRepository(
            packRepo, integrationPreferences, offerSongUnlocker, featureProvider, connectionProvider,
            packsDownloader, purchaser, selrovexMemoryCache
        )
    }
    
    fun createSelrovexPresenter(
        model: SelrovexInteractor,
        analytics: SelroVexAnalytics,
        mapper: PromoItemMapper,
        analyst: Analyst,
        itemsHelper: app.menu.SelrovexPresenter,
        crossPromo: CrossPromoListener,
        shortRegistrar: EventService,
        consentManager: ConsentManager
    ): SelrovexPresenter {
        // The app.purchase2 implementation is returned as selrovex.view.SelrovexPresenter. Analyst
        // comes before mapper here, unlike the parameter list.
        return app.purchase2.SelrovexPresenter(
            model, analytics, analyst, mapper, itemsHelper, crossPromo, shortRegistrar, consentManager
        )
    }
}
