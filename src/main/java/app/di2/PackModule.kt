/*
 * Builds the musician-choice screen. The pieces are SongSettingsAnalytics from analytics
 * preferences and an analyst, a MusicianSongsRepositoryImpl model over the pack repository,
 * downloader and preferences, and a ChooseMusicianPresenter joining model and analytics. Nothing
 * is stored, so each call builds new objects.
 */
package app.di2

import analytics.Analytics
import app.chooser.ChooseMusicianContract
import app.chooser.ChooseMusicianPresenter
import app.chooser.GameSongsModel
import app.chooser.MusicianSongsRepositoryImpl
import app.chooser.SongPackDownloader
import app.chooser.SongSettingsAnalytics
import di.IntegrationPreferences
import analytics.Analyst
import datasource.SongPackRepository

class PackModule {
    fun createPackAnalytics(preferences: Analytics, analyst: Analyst): SongSettingsAnalytics {
        return SongSettingsAnalytics(preferences, analyst)
    }

    fun createPackModel(
        packRepo: SongPackRepository,
        packsDownloader: SongPackDownloader,
        integrationPreferences: IntegrationPreferences
    ): GameSongsModel {
        // Takes the same three inputs as PackDownloadModule.createPackDownloadModel but builds a
        // different model class.
        return MusicianSongsRepositoryImpl(packRepo, packsDownloader, integrationPreferences)
    }

    fun createPackPresenter(
        model: GameSongsModel,
        analytics: SongSettingsAnalytics
    ): ChooseMusicianContract {
        // ChooseMusicianPresenter takes analytics before the model, the reverse of this parameter
        // list.
        return ChooseMusicianPresenter(analytics, model)
    }
}
