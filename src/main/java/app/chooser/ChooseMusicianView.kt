package app.chooser

import base.MvpView
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import instruments.Musician

/** The choose-musicians screen as ChooseMusicianPresenter drives it. */
interface ChooseMusicianView : MvpView {
    fun showSongTitle(title: String)
    fun showNoPianoSongs()
    fun showNoGuitarSongs()
    fun showNoSingerSongs()
    fun showPianoSongs(songs: List<Musician>)
    fun showGuitarSongs(songs: List<Musician>)
    fun showSingerSongs(songs: List<Musician>)
    fun startGame(song: GameSongVo, musicians: List<MusicianVo>)
    fun hideError()
    fun close()
}
