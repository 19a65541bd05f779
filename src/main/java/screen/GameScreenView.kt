package screen

/**
 * What the tutorial song presenter (app.music.GameScreen) shows: the hints at the pause points, the
 * lane highlights, the streak, the pause and resume dialogs.
 */
interface GameScreenView {

    fun showStartHint()

    fun showStreakFiveHint()

    fun showLoading()

    fun hideLoading()

    fun showSongPaused()

    fun showSongComplete()

    fun refreshHud()

    fun clearStreak()

    fun showHitFeedback()

    fun flashRightLane(index: Int)

    fun flashLeftLane(index: Int)

    fun showCountdown()

    fun showStreakReward()

    fun hideGameUi()

    fun showFinish()

    fun showResumeDialog()

    fun showPauseDialog(label: String)
}
