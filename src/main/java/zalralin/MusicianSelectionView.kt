package zalralin

import app.chooser.ChooseMusicianView

/** The tutorial's choose-musicians screen (TutorialActivity) as MusicianSelectionPresenter drives it. */
interface MusicianSelectionView : ChooseMusicianView {
    /** Hands the listed musicians to the presenter once the list is laid out. */
    fun onMusiciansReady()
    fun showPlayButtonTutorial()
    fun showChooseSingerHint()
    fun showChooseGuitaristHint()
    fun showChoosePianistHint()
    fun showSingerTutorial()
    fun showGuitaristTutorial()
    fun showPianistTutorial()
}
