package app.chooser

import base.MvpView
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import instruments.Musician

/** The choose-musicians screen (ChooseMusicianActivity) as ChooseMusicianPresenter drives it. */
interface ChooseMusicianView : MvpView {
    fun showTitle(title: String)
    /** The instrument has no songs to choose: its slot stays with its default style. */
    fun startPianistAnimation()
    fun startGuitaristAnimation()
    fun startSingerAnimation()
    fun showPianists(pianists: List<Musician>)
    fun showGuitarists(guitarists: List<Musician>)
    fun showSingers(singers: List<Musician>)
    fun showSong(song: GameSongVo, musicians: List<MusicianVo>)
    fun onCollapseRequested()
    fun close()
}
