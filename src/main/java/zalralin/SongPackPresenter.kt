/*
 * Implements Navigable's auto-download switch on the musician songs repository through the
 * integration preferences.
 */
package zalralin

import app.chooser.MusicianSongsRepositoryImpl
import app.chooser.SongPackDownloader
import prefs.IntegrationPreferences
import datasource.SongPackRepository

class SongPackPresenter(
    songPackRepo: SongPackRepository,
    packsDownloader: SongPackDownloader,
    integrationPreferences: IntegrationPreferences) :
    MusicianSongsRepositoryImpl(songPackRepo, packsDownloader, integrationPreferences),
    Navigable {

    /**
     * The flag is saved as isTutorialCompleted, so both settings share one stored value.
     */
    override fun setAutoDownload(autoDownload: Boolean) {
        integrationPreferences.isTutorialCompleted = autoDownload
    }
}
