package zalralin

import app.chooser.GameSongsModel

/**
 * The song-pack model of the musician selection screen: the songs model plus the auto-download
 * switch (implemented by SongPackPresenter).
 */
interface Navigable : GameSongsModel {
    fun setAutoDownload(autoDownload: Boolean)
}
