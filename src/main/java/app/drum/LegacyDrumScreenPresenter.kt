package app.drum

import app.gameplay.GameplayScreen as GameScreen
import app.localization.LocalizedStrings
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import navigation.DialogListener
import screen.GameCallbacks
import screen.GameScreenView

/**
 * The tutorial song screen's view binding (ScreenModule picks it while the tutorial is not
 * completed): the song screen of DrumScreenPresenter plus what the tutorial presenter
 * (app.music.GameScreen) shows through GameScreenView, on the screen's score panel, drums and
 * dialogs.
 */
internal class LegacyDrumScreenPresenter(
    private val screen: GameScreen,
    private val presenter: GameCallbacks,
    translator: LocalizedStrings
) : DrumScreenPresenter(screen, presenter), GameScreenView {

    /**
     * The pause dialog: its resume (destroy) releases the pause as the song screen's; restart
     * (continue asks the presenter, which shows the resume dialog while held at a hint) and abort
     * (restartSong, which finishes the tutorial) are hidden on the tutorial's dialog.
     */
    private val pauseDialogListener = object : DialogListener {
        override fun onResumeRequested() = presenter.onContinue()
        override fun onAbort() = presenter.restartSong()
        override fun onDestroy() = presenter.onDestroy()
    }

    private val resumeDialogListener = object : DialogListener {
        override fun onResumeRequested() = presenter.resumeRequest()
        override fun onAbort() = presenter.restartSong()
        override fun onDestroy() = presenter.onDestroy()
    }

    /** The song label of the last pause dialog; the resume dialog shows it again. */
    private var dialogTitle = ""

    /** The presenter holds the song at its first hint once the view is up. */
    override fun onStart() {
        super.onStart()
        presenter.onViewReady()
    }

    override fun showStartHint() {
        screen.setInputEnabled(true)
        screen.progressBar?.flashHighlight()
    }

    override fun showStreakFiveHint() {
        screen.setInputEnabled(true)
        screen.progressBar?.flashHighlight()
    }

    override fun showLoading() {
        screen.setInputEnabled(false)
    }

    override fun hideLoading() {
        screen.setInputEnabled(true)
    }

    override fun showSongPaused() {
        screen.setPlaying(false)
    }

    override fun showSongComplete() {
        screen.setPlaying(true)
    }

    override fun refreshHud() {
        screen.progressBar?.run {
            clearScoreText()
            setScoreValue(0)
        }
    }

    override fun clearStreak() {
        screen.progressBar?.clearScoreText()
    }

    override fun showHitFeedback() {
        screen.progressBar?.flashScore(Color.WHITE, 1, 1)
    }

    override fun flashRightLane(index: Int) {
        flashLane(index, rightLane = true)
    }

    override fun flashLeftLane(index: Int) {
        flashLane(index, rightLane = false)
    }

    override fun showCountdown() {
        screen.progressBar?.flashHighlight()
    }

    override fun showStreakReward() {
        screen.progressBar?.flashScore(Color.GOLD, STREAK, 1)
    }

    override fun hideGameUi() {
        screen.setPlaying(false)
        screen.setInputEnabled(false)
    }

    override fun showFinish() {
        screen.setPlaying(true)
        screen.setInputEnabled(true)
    }

    override fun showResumeDialog() {
        screen.gameResolver.showDialog(dialogTitle, false, resumeDialogListener)
    }

    override fun showPauseDialog(label: String) {
        dialogTitle = label
        screen.gameResolver.showDialog(label, true, pauseDialogListener)
    }

    /** The song's own pause (the pause button, or back between the hints) shows the tutorial's pause dialog too. */
    override fun showSongLabel(title: String) = showPauseDialog(title)

    /**
     * Each lane holds the two outermost drums of its side (by their x on the stage); index picks
     * which of the two lights up.
     */
    private fun flashLane(index: Int, rightLane: Boolean) {
        val groups = screen.drumSet?.groups ?: return
        if (groups.size == 0) return
        val byX = groups.sortedBy { it.actor.x }
        val lane = if (rightLane) byX.takeLast(2).reversed() else byX.take(2)
        val actor = lane[index % lane.size].actor
        actor.clearActions()
        actor.addAction(
            Actions.sequence(
                Actions.color(Color.YELLOW, FLASH_DURATION),
                Actions.color(Color.WHITE, FLASH_DURATION)
            )
        )
    }

    private companion object {
        // The streak the tutorial rewards (GameScreen: at the fifth hit).
        const val STREAK = 5
        const val FLASH_DURATION = 0.15f
    }
}
