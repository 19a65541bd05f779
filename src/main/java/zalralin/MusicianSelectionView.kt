package zalralin

import app.chooser.ChooseMusicianView

/** The tutorial's choose-musicians screen as MusicianSelectionPresenter drives it. */
interface MusicianSelectionView : ChooseMusicianView {
    fun initView()
    fun refreshTabs()
    fun showSingerSelected()
    fun showGuitaristSelected()
    fun showPianistSelected()
    fun showSingerSong()
    fun showGuitaristSong()
    fun showPianistSong()
}
