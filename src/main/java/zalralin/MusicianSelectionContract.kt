/*
 * Adds to the choose-musician contract a call that receives the listed musicians.
 */
package zalralin

import app.chooser.ChooseMusicianContract
import instruments.Musician

/** The tutorial's choose-musicians presenter (MusicianSelectionPresenter). */
interface MusicianSelectionContract : ChooseMusicianContract {
    fun onMusiciansChanged(musicians: List<Musician>)
}
