package drumplay

import app.game.CircleListener
import app.instruments.PadEvent
import gameplay.GamePlayMusician
import gameplay.Level
import kit.DrumType
import ui.ActorGroup

/**
 * What app.music.DrumPlayPresenter shows on the game screen: the note pads of the song, the drums
 * hit, score and multiplier, the song info, the musicians, the pause/menu controls and the result.
 */
interface DrumPlayView {
    /** A note of the song: its pad travels for [duration] seconds; its circle reports to [listener]. */
    fun showDrumPad(event: PadEvent.DrumPadEvent, duration: Float, listener: CircleListener)

    fun showDrum(drum: ActorGroup)

    fun showDrumType(drumType: DrumType, points: Int)

    fun showScore(score: Int)

    fun showMultiplier(multiplier: Level)

    fun showMultiplierX3()

    fun showMultiplierX4()

    fun showMultiplierX5()

    fun showMusicians(musicians: List<GamePlayMusician>, animate: Boolean)

    fun showSongInfo()

    fun hideSongInfo()

    fun showSongLabel(label: String)

    fun showResult(stars: Float, score: Int, maxScore: Int)

    fun hideResults()

    fun showPaused()

    fun showMenu()

    fun showEnd()

    fun showSongEnd()

    fun showCountdown()

    fun showLoadingIndicator()

    fun hideLoading()

    fun hideProgress()

    fun hideControls()

    fun showDrumPads()

    fun resetDrums()

    fun resetScreen()

    fun clearSongs()
}
