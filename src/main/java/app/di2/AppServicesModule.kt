/*
 * Builds the services behind the song-finish screen. Analytics and PurchaseAnalyst feed
 * CompleteScreenAnalytics. The pack repository, feature provider, preferences and downloader feed
 * a SongPackController. That controller and the analytics, with a player, purchaser and promo
 * analyst, go into SongFinishPresenterImpl, and createSongFinishScreen wraps that presenter
 * together with a data source in a TutorialFinishPresenter. Nothing is stored, so every call
 * builds new objects.
 */
package app.di2

import analytics.Analytics
import analytics4.PurchaseAnalytics
import analytics4.PurchaseTrackerImpl
import android.content.Context
import app.audio2.MediaMusicPlayer
import app.audio2.MusicPlayer
import app.billing4.Purchaser
import app.chooser.SongPackDownloader
import app.feature.FeatureProvider
import app.menu.PromoAnalyst
import app.purchase3.PurchaseAnalyst
import di.IntegrationPreferences
import branerex.CompleteScreenAnalytics
import branerex.SongFinishDataSource
import branerex.SongFinishPresenter
import branerex.SongFinishPresenterImpl
import branerex.SongPackController
import branerex.TutorialFinishPresenter
import datasource.SongPackRepository

class AppServicesModule {
    fun provideMusicPlayer(context: Context): MusicPlayer {
        // A bare MediaMusicPlayer, unlike the wrapped player that
        // OnboardingModule.createMusicPlayer returns.
        return MediaMusicPlayer(context)
    }

    fun providePurchaseAnalytics(preferences: Analytics, analytics: PurchaseAnalyst): PurchaseAnalytics {
        // PurchaseTrackerImpl takes the analyst first and preferences second, the reverse of this
        // parameter list.
        return PurchaseTrackerImpl(analytics, preferences)
    }

    fun provideSongFinishAnalytics(
        preferences: Analytics,
        analytics: PurchaseAnalyst
    ): CompleteScreenAnalytics {
        return CompleteScreenAnalytics(preferences, analytics)
    }

    fun provideSongFinishModel(
        packRepo: SongPackRepository,
        featureProvider: FeatureProvider,
        preferences: IntegrationPreferences,
        downloader: SongPackDownloader
    ): SongFinishDataSource {
        // Preferences come before featureProvider in the constructor, swapped relative to the
        // parameters.
        return SongPackController(packRepo, preferences, featureProvider, downloader)
    }

    fun createSongFinishPresenter(
        purchaser: Purchaser,
        promoAnalyst: PromoAnalyst,
        songFinishAnalytics: CompleteScreenAnalytics,
        musicPlayer: MusicPlayer,
        songFinishModel: SongFinishDataSource
    ): SongFinishPresenter {
        // The data source goes first and the purchaser last, so the arguments are reordered from
        // the parameter list.
        return SongFinishPresenterImpl(
            songFinishModel,
            musicPlayer,
            promoAnalyst,
            songFinishAnalytics,
            purchaser
        )
    }

    fun createSongFinishScreen(
        presenter: SongFinishPresenter,
        model: SongFinishDataSource
    ): TutorialFinishPresenter {
        // The data source is passed separately from the presenter, so a caller must supply it
        // again here.
        return TutorialFinishPresenter(presenter, model)
    }
}
