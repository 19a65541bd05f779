package drumplay

import app.game.CircleListener
import com.badlogic.gdx.graphics.Color
import gameplay.GamePlayMusician
import gameplay.GamePlaySong
import kit.DrumType
import ui.ActorGroup

/**
 * The drum-game presenter (app.music.DrumPlayPresenter) as the game screen and its dialogs drive
 * it: the screen lifecycle, the back key, the pause dialog (resume/abort/destroy), the pads hit and
 * the note circles hit. It is the listener of the note circles it has the view show
 * (DrumPlayView.showDrumPad): a circle reaching the line is onHidden, a missed one onStop, a hit one
 * bindDrumType.
 */
interface DrumPlayPresenterContract : CircleListener {
    /** Song progress in percent, 0 once finished. */
    val volume: Float

    fun attach(view: DrumPlayView)

    fun detach()

    fun onHidden()

    fun onResumeFromBackground(fromBackground: Boolean)

    fun onBackground()

    fun onStart()

    fun onBackPressed(): Boolean

    fun onStopped()

    fun onPause()

    fun onResume()

    fun onAbort()

    fun onMusiciansLoaded(song: GamePlaySong, musicians: List<GamePlayMusician>)

    fun onDestroy()

    fun onReady()

    fun onCountdown()

    fun onSongEnd()

    fun onStop()

    fun onDrumHit(drum: ActorGroup)

    /** A note circle of the drum was hit. */
    fun bindDrumType(drumType: DrumType, color: Color, enabled: Boolean)

    override fun onIdealReached() = onHidden()

    override fun onTriggered() = onStop()

    override fun onHit(drumType: DrumType, color: Color, finished: Boolean) = bindDrumType(drumType, color, finished)
}
