/*
 * Runs a scripted drum tutorial on top of the drum-play presenter. Hits from onStart (left) and
 * bindDrumType (right) go through registerHit, which counts beats, resets the streak at 5 and 10,
 * and flashes lane highlights at the milestone counts. At beat counts 0 and 5 the game pauses to
 * show a hint, and the paused flag together with songState decides whether the next hit resumes
 * play. Delayed view steps run on a libGDX Timer that stopSession clears, and finishing the song
 * re-enables config and marks the tutorial as completed.
 */
package app.music

import app.audio2.MusicPlayer
import app.lifecycle.subscribeOnGdx
import app.menu.Switchable
import app.player.Player
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.Timer
import gameplay.GamePlaySong
import gameplay.Level
import gameplay.GamePlayMusician
import prefs.IntegrationPreferences
import kit.DrumType
import midi.MidiPlayer
import screen.GameCallbacks
import screen.GameScreenView
import songs.SongPlaybackApi
import drumplay.DrumPlayView
import io.reactivex.Completable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import songs.analytics.SongAnalyticsTracker
import songs.analytics.TutorialAnalytics

class GameScreen(
    private val model: SongPlaybackApi,
    private val integrationPreferences: IntegrationPreferences,
    private val config: Switchable,
    notePlayer: MidiPlayer,
    recorder: Player,
    musicPlayer: MusicPlayer,
    gameAnalytics: SongAnalyticsTracker
) : DrumPlayPresenter(model, notePlayer, recorder, musicPlayer, gameAnalytics), GameCallbacks {
    /**
     * Set in attach and cleared in detach, so every view call is null-safe between those two
     * points.
     */
    private var view4: GameScreenView? = null
    private val gameTracker = TutorialAnalytics(analytics)
    private var timer: Timer = Timer()
    /**
     * Assigned only inside playSong's deferred block, so restartSong before that block has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var song: GamePlaySong
    /**
     * Toggles between 0 and 1 to pick which of the two left-lane highlights flashes next.
     */
    private var leftHits = 0
    private var hitStreak = 0
    private var rightHits = 0
    private var beatCount = 0
    /**
     * Set only by pauseGame. canResume requires both this flag and songState to report paused.
     */
    private var paused = false


    override fun resumeRequest() {
    }

    override fun onViewReady() {
        notifyProgress()
    }

    // Pauses before the first hit and after the fifth one to show the matching hint.
    private fun notifyProgress() {
        if (beatCount == 0) {
            pauseGame()
            view4?.showStartHint()
        }
        if (beatCount == 5) {
            pauseGame()
            view4?.showStreakFiveHint()
        }
    }

    override fun onSongLoaded(song: GamePlaySong?, list: List<GamePlayMusician>?) {
        // The loading indicator is shown and hidden in the same call, so the song and list
        // arguments are ignored.
        view4?.showLoading()
        view4?.hideLoading()
    }

    private fun startTracking() {
        gameTracker.logKickDrumCompleted()
    }

    private fun resetCounters() {
        beatCount = 0
        rightHits = 0
        leftHits = 0
        hitStreak = 0
    }

    private fun pauseGame() {
        songState.setPaused()
        paused = true
        drumNotes.pause()
        model.pause()
        view4?.showSongPaused()
    }

    override fun playSong(song: GamePlaySong) {
        // The block runs when the empty Completable completes, on the scheduler set by
        // subscribeOnGdx. Errors go to ErrorHandler, and the subscription is added to disposables.
        disposables += Completable.complete().subscribeOnGdx().subscribeBy(ErrorHandler) {
            this.song = song
            songState.setLoading()
            drumNotes.musicPlayer.play(songState.trackName) {
                // The completion callback of the music track leads straight to the results screen.
                showResults(song)
            }
            drumNotes.musicPlayer.setVolume(songState.trackName, 0.6f)
            view4?.showSongComplete()
        }
    }

    override fun attach(view: DrumPlayView) {
        super.attach(view)
        // Throws ClassCastException if a different DrumPlayView is attached.
        view4 = view as GameScreenView
        view4!!.refreshHud()
    }

    private fun resetStreak() {
        hitStreak = 0
        view4?.clearStreak()
    }

    private fun registerHit(isRight: Boolean) {
        // Checked before the increment, so feedback appears on the first and the sixth hit, which
        // are the hits that end the hint pauses.
        if (beatCount == 0 || beatCount == 5) {
            view4?.showHitFeedback()
        }
        beatCount++
        hitStreak++
        if (beatCount == 5) {
            startTracking()
            resetAfterFive()
        } else if (beatCount == 10) {
            stopTracking()
            resetStreak()
        } else if (beatCount in MILESTONES) {
            advanceLane(isRight)
        }
    }

    // Alternates between the two highlights of the lane that was hit.
    private fun advanceLane(isRight: Boolean) {
        if (isRight) {
            view4?.flashRightLane(rightHits)
            // For example, successive right-lane milestones flash highlight 0, then 1, then 0.
            rightHits = (rightHits + 1) % 2
        } else {
            view4?.flashLeftLane(leftHits)
            leftHits = (leftHits + 1) % 2
        }
    }

    override fun onSongStarted() {
        super.onSongStarted()
        scheduleDelayed(3.75f) { view4?.showCountdown() }
    }

    override fun showResults(song: GamePlaySong) {
        super.showResults(song)
        // Re-enables the switchable config and records completion before analytics, so a finished
        // run is not offered again as a tutorial.
        config.reset()
        config.setEnabled(true)
        integrationPreferences.isTutorialCompleted = true
        gameTracker.logTutorialCompleted()
    }

    private fun resetAfterFive() {
        hitStreak = 0
        view4?.showStreakReward()
    }

    override fun observeSongs() {
        // Logs the start at once. After 2 s the game UI is hidden, and after 4 s in total the
        // finish view appears and normal song observation begins.
        scheduleDelayed(2.0f) {
            view4?.hideGameUi()
            scheduleDelayed(2.0f) {
                view4?.showFinish()
                super.observeSongs()
            }
        }
        gameTracker.logTutorialStarted()
    }

    override fun stopSession() {
        super.stopSession()
        // Cancels any pending scheduleDelayed tasks so they don't touch the view after the session
        // stops.
        timer.clear()
    }

    override fun onContinue() {
        if (canResume()) {
            view4?.showResumeDialog()
        } else {
            releaseSession()
        }
    }

    private fun canResume(): Boolean {
        return songState.isPaused && paused
    }

    override fun onResumeFromBackground(z: Boolean) {
        super.onResumeFromBackground(z)
        // Restarting from the background sends the tutorial back to beat 0, so the next
        // notifyProgress pauses at the start hint again.
        resetCounters()
        gameTracker.logTutorialRestarted(z)
        view4?.refreshHud()
    }

    override fun detach() {
        super.detach()
        view4 = null
        resetCounters()
    }

    override fun bindDrumType(drumType: DrumType, color: Color, z: Boolean) {
        super.bindDrumType(drumType, color, z)
        // A hit during a hint pause releases the session and clears the local flag before it is
        // counted.
        if (canResume()) {
            releaseSession()
            paused = false
        }
        registerHit(true)
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed and turned into the pause dialog only at the two hint points. Elsewhere
        // the base behaviour applies.
        if (beatCount != 0 && beatCount != 5) {
            return super.onBackPressed()
        }
        view4?.showPauseDialog(songState.getSongLabel())
        return true
    }

    override fun onPause() {
        if (paused) {
            view4?.showPauseDialog(songState.getSongLabel())
        } else {
            super.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back while still paused re-runs notifyProgress, so the hint for beat 0 or 5 is
        // shown again.
        if (canResume()) {
            notifyProgress()
        }
    }

    override fun restartSong() {
        stopSession()
        showResults(song)
    }

    private fun scheduleDelayed(delay: Float, action: () -> Unit) {
        // The delay is in seconds, as the libGDX Timer expects.
        timer.scheduleTask(DelayedTask(action), delay)
    }

    override fun onStart() {
        super.onStart()
        registerHit(false)
    }

    override fun onMultiplierChanged(multiplier: Level) {
    }

    private fun stopTracking() {
        gameTracker.logSnareDrumCompleted()
    }

    /**
     * Adapts a Kotlin lambda to libGDX's Timer.Task.
     */
    private class DelayedTask(private var block: () -> Unit) : Timer.Task() {

        override fun run() {
            block()
        }

    }

    /**
     * Used as the error consumer for playSong's subscription; it only prints the stack trace.
     */
    private object ErrorHandler : (Throwable) -> Unit {

        override fun invoke(p1: Throwable) {
            p1.printStackTrace()
        }

    }

    private companion object {
        // Beat counts at which a lane highlight is shown.
        private val MILESTONES = intArrayOf(2, 4, 7, 9, 11, 16)
    }
}
