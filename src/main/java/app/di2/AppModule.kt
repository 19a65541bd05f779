/*
 * Builds the app-wide dependencies. Most provide methods hand back objects that the
 * DradarioApplication passed to the constructor already exposes through its getters, while the
 * create methods build the song and song-pack storage chain. In that chain a network repository
 * and a database repository are joined by a Mapper that converts between the catalog types and
 * their Dbo forms, which yields a Repository. SongPackManager then combines the pack storage and
 * the song storage with IntegrationPreferences. The only state kept is the application reference,
 * so the call order follows the parameters: converters and repositories first, then the storages,
 * then createPackRepository.
 */
package app.di2

import analytics.Analytics
import android.content.Context
import app.billing4.Purchaser
import app.catalog.Song
import app.catalog.SongPack
import app.feature.FeatureProvider
import app.mapping.LocalSongMapper
import app.mapping.PlaylistMapper
import app.menu.PromoAnalyst
import app.onboarding.attribution.AttributionViewModel
import app.onboarding3.OnboardingTypesRepository
import app.onboarding3.PurchaseScreenIdManager
import app.prefs3.PreferenceStore
import app.push.PushHandler
import app.purchase2.EventService
import app.purchase2.HighlightSongHolder
import app.purchase2.ViewModelFactory
import app.song.SongDbo
import app.song.SongPackDbo
import app.storage.ErrorListener
import app.storage.PromoItemMapper
import com.dradario.integration.DradarioApplication
import consent.ConsentManager
import lanvitec.CrossPromoListener
import di.SharedPreferencesAnalytics
import app.purchase3.PurchaseAnalyst
import di.IntegrationPreferences
import analytics.Analyst
import repository.Repository
import songs.BundledSongPackRepository
import songs.SongPackManager
import app.mapper.Mapper
import datasource.SongPackRepository

class AppModule(private val application: DradarioApplication) {
    fun createSongPackStorage(
        songPackDboConverter: Mapper<SongPack, SongPackDbo>,
        databaseRepository: app.data.Repository<SongPackDbo>,
        networkRepository: datasource.Repository<SongPack>
    ): Repository<SongPack, SongPackDbo> {
        // The pack storage gets a fourth source, a BundledSongPackRepository created fresh on
        // every call, which createSongStorage does not pass.
        return Repository(
            networkRepository, songPackDboConverter, databaseRepository, BundledSongPackRepository()
        )
    }

    /**
     * No provider caches anything, so each call invokes the application getter again.
     */
    fun provideAnalyst(): Analyst = application.getAnalyst2()

    fun providePreferences(): Analytics {
        // A new SharedPreferencesAnalytics is built on every call and is exposed only as
        // Analytics.
        return SharedPreferencesAnalytics(application)
    }

    fun provideApplication(): DradarioApplication = application

    fun provideAttributionAnalytics(): PushHandler = application.getAttributionAnalytics2()

    fun provideAttributionDataSource(): PreferenceStore = application.getAttributionDataSource2()

    fun provideTrialInfoHolder(): AttributionViewModel = application.getTrialInfoHolder2()

    fun provideConsentManager(): ConsentManager = application.getConsentManager2()

    /**
     * The application object itself serves as the Context.
     */
    fun provideContext(): Context = application

    fun provideCrossPromo(): CrossPromoListener = application.getCrossPromo2()

    fun provideErrorLogger(): ErrorListener = application.getErrorLogger2()

    fun provideFeatureProvider(): FeatureProvider = application.getFeatureProvider2()

    fun provideIntegrationPreferences(): IntegrationPreferences {
        // Unlike most providers here, this builds a new IntegrationPreferences on every call, as
        // provideMapper does.
        return di.IntegrationPreferences(application)
    }

    fun provideMapper(): PromoItemMapper = PromoItemMapper(application)

    fun provideOnboardingTypesRepository(): OnboardingTypesRepository =
        application.getOnboardingTypes()

    fun providePromoAnalyst(): PromoAnalyst {
        return application.getPromoAnalyst2()
    }

    fun provideAnalyticsTracker(analyst: Analyst): PurchaseAnalyst {
        // The cast succeeds only when the Analyst passed in also implements PurchaseAnalyst;
        // otherwise Kotlin throws ClassCastException here.
        return analyst as PurchaseAnalyst
    }

    /**
     * The value comes from getOnboardingTypesRepository2, a different getter from the
     * getOnboardingTypes used by provideOnboardingTypesRepository.
     */
    fun providePurchaseScreenIdManager(): PurchaseScreenIdManager =
        application.getOnboardingTypesRepository2()

    fun providePurchaser(): Purchaser = application.getPurchaser2()

    fun provideShortRegistrar(): EventService = application.getShortcutRegistrar2()

    fun createSongStorage(
        songDboConverter: Mapper<Song, SongDbo>,
        databaseRepository: app.data.Repository<SongDbo>,
        networkRepository: datasource.Repository<Song>
    ): Repository<Song, SongDbo> {
        // The arguments go in as network, converter, database, with no bundled fallback.
        return Repository(
            networkRepository, songDboConverter, databaseRepository
        )
    }

    fun createSongDboConverter(): Mapper<Song, SongDbo> {
        return LocalSongMapper()
    }

    fun createSongPackDboConverter(): Mapper<SongPack, SongPackDbo> {
        return PlaylistMapper()
    }

    fun createPackRepository(
        songPackStorage: Repository<SongPack, SongPackDbo>,
        integrationPreferences: IntegrationPreferences,
        songStorage: Repository<Song, SongDbo>
    ): SongPackRepository {
        // SongPackManager takes pack storage, preferences and then song storage, which differs
        // from this method's parameter order.
        return SongPackManager(songPackStorage, integrationPreferences, songStorage)
    }

    fun provideSongListMemoryCache(): HighlightSongHolder {
        return application.songListMemoryCache2()
    }

    fun provideSongListRepository(): ViewModelFactory {
        return application.createGameModeResolver2()
    }
}
