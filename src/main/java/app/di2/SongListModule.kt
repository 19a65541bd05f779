/*
 * Builds the song-list screen. SongListRepository is the model, assembled from eight dependencies
 * including the AppBridge read from the application's offerSongUnlock property. SongListAnalytics
 * and an app.menu.SongListPresenter items helper are built alongside it. createSongListPresenter
 * joins them all in app.purchase2.SongListPresenter, which is returned under the selrovex.view
 * type. Nothing is stored in the module.
 */
package app.di2

import analytics.Analytics
import app.billing4.Purchaser
import app.chooser.SongPackDownloader
import app.feature.FeatureProvider
import app.purchase2.AppBridge
import app.purchase2.EventService
import app.purchase2.HighlightSongHolder
import app.purchase2.SongListAnalytics
import app.purchase2.SongListRepository
import app.storage.PromoItemMapper
import com.dradario.integration.DradarioApplication
import com.dradario.integration.data.api.IConnectionProvider
import consent.ConsentManager
import lanvitec.CrossPromoListener
import di.IntegrationPreferences
import analytics.Analyst
import selrovex.view.SongListInteractor
import selrovex.view.SongListPresenter
import datasource.SongPackRepository

class SongListModule {
    fun provideOfferSongUnlocker(application: DradarioApplication): AppBridge =
        application.offerSongUnlock
    
    fun createOfferAnalytics(preferences: Analytics, analyst: Analyst): SongListAnalytics {
        // Built from the same two inputs as PackModule.createPackAnalytics but as a
        // SongListAnalytics.
        return SongListAnalytics(preferences, analyst)
    }
    
    /**
     * app.menu.SongListPresenter is a different class from the selrovex.view.SongListPresenter
     * returned below. The package names keep them apart.
     */
    fun createItemsHelper(featureProvider: FeatureProvider): app.menu.SongListPresenter {
        // The helper depends only on the feature provider.
        return app.menu.SongListPresenter(featureProvider)
    }
    
    fun createSongListModel(
        purchaser: Purchaser,
        packRepo: SongPackRepository,
        integrationPreferences: IntegrationPreferences,
        offerSongUnlocker: AppBridge,
        featureProvider: FeatureProvider,
        connectionProvider: IConnectionProvider,
        packsDownloader: SongPackDownloader,
        songListMemoryCache: HighlightSongHolder
    ): SongListInteractor {
        // SongListRepository takes purchaser second to last, although it is this method's first
        // parameter.
        return SongListRepository(
            packRepo, integrationPreferences, offerSongUnlocker, featureProvider, connectionProvider,
            packsDownloader, purchaser, songListMemoryCache
        )
    }
    
    /**
     * The mapper is the PromoItemMapper that AppModule.provideMapper builds anew on every call.
     */
    fun createSongListPresenter(
        model: SongListInteractor,
        analytics: SongListAnalytics,
        mapper: PromoItemMapper,
        analyst: Analyst,
        itemsHelper: app.menu.SongListPresenter,
        crossPromo: CrossPromoListener,
        shortRegistrar: EventService,
        consentManager: ConsentManager
    ): SongListPresenter {
        // The app.purchase2 implementation is returned as selrovex.view.SongListPresenter. Analyst
        // comes before mapper here, unlike the parameter list.
        return app.purchase2.SongListPresenter(
            model, analytics, analyst, mapper, itemsHelper, crossPromo, shortRegistrar, consentManager
        )
    }
}
