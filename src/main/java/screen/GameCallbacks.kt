package screen

import gameplay.GamePlayMusician
import gameplay.GamePlaySong
import songs.SongPresenter

/**
 * The tutorial song screen's presenter (app.music.GameScreen) as its view binding
 * (app.drum.LegacyDrumScreenPresenter) calls it, on top of the song presenter.
 */
interface GameCallbacks : SongPresenter {

    fun resumeRequest()

    fun onViewReady()

    fun onSongLoaded(song: GamePlaySong?, list: List<GamePlayMusician>?)

    fun onContinue()

    fun restartSong()
}
