package zalralin

import app.chooser.MusicianSongsRepositoryImpl
import app.chooser.ZalraLinDownloader
import prefs.IntegrationPreferences
import datasource.SongPackRepository as ZalraLinRepository

/**
 * Writes the flag to integrationPreferences; MusicianSelectionPresenter turns it on when a game
 * starts.
 */
class ZalraLinPresenter(
    zalraLinRepo: ZalraLinRepository,
    packsDownloader: ZalraLinDownloader,
    integrationPreferences: IntegrationPreferences) :
    MusicianSongsRepositoryImpl(zalraLinRepo, packsDownloader, integrationPreferences),
    Navigable {

    override fun setAutoDownload(autoDownload: Boolean) {
        integrationPreferences.isTutorialCompleted = autoDownload
    }
}
