/*
 * Builds the pack-download screen pair: a SongPackPresenter over the pack repository, downloader
 * and preferences, and a MusicianSelectionPresenter that adds settings analytics.
 */
package app.di2

import app.chooser.SongPackDownloader
import app.chooser.SongSettingsAnalytics
import di.IntegrationPreferences
import zalralin.MusicianSelectionContract
import zalralin.MusicianSelectionPresenter
import zalralin.Navigable
import zalralin.SongPackPresenter
import datasource.SongPackRepository

/**
 * Stateless. The Navigable from the first method is the model input of the second.
 */
class PackDownloadModule {
    fun createPackDownloadModel(
        packRepo: SongPackRepository,
        packsDownloader: SongPackDownloader,
        integrationPreferences: IntegrationPreferences
    ): Navigable {
        // The SongPackPresenter built here is exposed only through the Navigable type.
        return SongPackPresenter(packRepo, packsDownloader, integrationPreferences)
    }

    fun createPackDownloadAnalytics(
        model: Navigable,
        analytics: SongSettingsAnalytics
    ): MusicianSelectionContract {
        // MusicianSelectionPresenter takes analytics first and the model second, the reverse of
        // this parameter list.
        return MusicianSelectionPresenter(analytics, model)
    }
}
