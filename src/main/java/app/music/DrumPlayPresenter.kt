/*
 * Runs a drum-playing session on top of a song playback model. It loads a song and fetches the
 * drummer and singer track files. It then zips the drummer, guitarist and pianist MIDI files into
 * one playback stream, whose events play notes, light drum pads or schedule the song start.
 * Lifecycle callbacks move the shared songState through idle, loading, paused, playing and
 * finished, and each transition resets the view and drumNotes. Most Rx work goes into disposables,
 * but the MIDI stream lives in midiSubscription so it can be cancelled on its own, while scoring
 * is advanced by bindDrumType and read back in showResults.
 */
package app.music

import app.audio2.MusicPlayer
import app.instruments.EventPools
import app.instruments.InstrumentEvent
import app.instruments.PooledEvent as NoteEvent
import app.instruments.PadEvent
import app.instruments.StartEvent as RestartEvent
import app.lifecycle.subscribeOnGdx
import app.player.Player
import app.playback.ProgressView
import instruments.Musician as BandMember
import com.badlogic.gdx.graphics.Color
import songs.SongPresenter
import drumplay.DrumPlayView
import songs.SongPlaybackApi
import gameplay.GamePlaySong
import gameplay.Level
import gameplay.GamePlayMusician
import kit.DrumType
import analytics.Analyst
import midi.Instrument
import midi.MidiPlayer
import rx.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Completable
import songs.analytics.SongAnalyticsTracker
import com.leff.midi.MidiFile
import ui.ActorGroup
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

open class DrumPlayPresenter(
        private val model: SongPlaybackApi,
        notePlayer: MidiPlayer,
        private val recorder: Player,
        musicPlayer: MusicPlayer,
        private val gameAnalytics: SongAnalyticsTracker) : SongPresenter {

    private var view: DrumPlayView? = null
    /**
     * Kept out of disposables, so clearDisposables never cancels it; only startSong and
     * stopSession dispose it through disposeIfActive.
     */
    private var midiSubscription: Disposable? = null
    /**
     * clearDisposables calls clear rather than dispose, so the composite keeps accepting
     * subscriptions after resumeSession or stopSession rebuilds the session.
     */
    protected val disposables = CompositeDisposable()
    private val scoring = ScoreCounter()
    val songState = PlaybackState()

    val drumNotes = SongController(notePlayer, musicPlayer, null, Instrument.DRUM)

    protected var analytics: Analyst = gameAnalytics.analyst
        private set

    /**
     * Each handled event goes back to EventPools once it has been used, so no reference to it may
     * outlive this call; other pooled event types match neither branch and are not released here.
     */
    private fun handleEvent(event: NoteEvent) {
        when (event) {
            is InstrumentEvent -> {
                drumNotes.playNote(event.note, event.instrument, event.getValue())
                EventPools.release(event)
            }
            is PadEvent.DrumPadEvent -> {
                // A pad event with no drumPiece is still released, but nothing is drawn for it.
                if (event.drumPiece != null) view?.showDrumPad(event, 3.7f, this)
                EventPools.release(event)
            }
        }
    }

    /**
     * songState is set to paused before the view is redrawn, so showSongLabel reads the label of
     * the paused state.
     */
    private fun pauseSession() {
        songState.setPaused()
        model.pause()
        drumNotes.pause()
        view?.run {
            resetScreen()
            showPaused()
            showSongLabel(songState.getSongLabel())
        }
    }

    /**
     * Volume is muted only if the session has not finished. drumNotes is released and the state is
     * set to idle. Clearing the disposables cancels pending loads, and observeSongs then starts a
     * fresh load, so the next song goes through startSong again.
     */
    private fun resumeSession() {
        gameAnalytics.onRestart()
        if (!songState.isFinished)
            drumNotes.setVolume(0.0)

        drumNotes.release()
        songState.setIdle()
        view?.hideControls()
        view?.resetDrums()
        view?.hideLoading()
        view?.showMenu()
        view?.hideSongInfo()
        clearDisposables()
        observeSongs()
    }

    /**
     * Moves to loading and resumes both model and drumNotes; this is what onDestroy runs.
     */
    protected fun releaseSession() {
        songState.setLoading()
        view?.resetDrums()
        view?.hideProgress()
        view?.hideSongInfo()
        model.play()
        drumNotes.resume()
    }

    open fun onSongStarted() {
    }

    /**
     * showMultiplier runs for every level. X3, X4 and X5 each add their own effect and view call,
     * and every other level only plays the generic multiplier effect.
     */
    open fun onMultiplierChanged(multiplier: Level) {
        view?.showMultiplier(multiplier)
        when (multiplier) {
            Level.X3 -> {
                drumNotes.playKonfetti()
                view?.showMultiplierX3()
            }
            Level.X4 -> {
                drumNotes.playSmoke()
                view?.showMultiplierX4()
            }
            Level.X5 -> {
                drumNotes.playFire()
                view?.showMultiplierX5()
            }
            else -> {
                drumNotes.playMultiplier()
            }
        }
    }

    /**
     * initInstruments runs before loadSongs is subscribed. Each successful load starts that song
     * through startSong, and musicians load at the same time with animation on.
     */
    open fun observeSongs() {
        drumNotes.initInstruments()
        disposables += model.loadSongs().subscribeBy(
                onError = { throwable -> throwable.printStackTrace() },
                onSuccess = { song -> startSong(song) })
        subscribeSongs(true)
    }

    private fun subscribeSongs(animate: Boolean) {
        disposables += model.loadMusicians().subscribeBy(
                onError = { throwable -> throwable.printStackTrace() },
                onSuccess = { musicians -> view?.showMusicians(musicians, animate) })
    }

    /**
     * Reads trackName and singerName from songState, so it only works after startSong's success
     * handler has stored them. The three MIDI files are zipped, so playback is created only once
     * all have arrived, and only the drum file is loaded into drumNotes. A RestartEvent schedules
     * playSong, other pooled events go to handleEvent, and onSongStarted runs when the stream
     * completes.
     */
    private fun startMidiEvents(song: GamePlaySong) {
        val trackName = songState.trackName
        val singerName = songState.singerName
        drumNotes.setTrack(trackName, singerName, song.isPredefined)
        midiSubscription = model.getMidiFile(song, BandMember.Instrument.DRUMMER)
                .zipWith(model.getMidiFile(song, BandMember.Instrument.GUITARIST)) { drums, guitars -> drums to guitars }
                .zipWith(model.getMidiFile(song, BandMember.Instrument.PIANIST)) { t: Pair<MidiFile, MidiFile>, piano: MidiFile -> Triple(t.first, t.second, piano) }
                .flatMapObservable { tracks ->
                    drumNotes.loadMidiTracks(tracks.first)
                    model.createPlayback(Instrument.DRUM, tracks.first, tracks.second, tracks.third, 3700L, null)
                }
                .subscribeOnGdx()
                .subscribeBy(
                        onError = { throwable ->
                            throwable.printStackTrace()
                        },
                        onComplete = { onSongStarted() },
                        onNext = { event ->
                            if (event is RestartEvent) {
                                playSong(song)
                            } else if (event is NoteEvent)
                                handleEvent(event)
                        })
    }

    /**
     * Cancels any MIDI stream left from an earlier song and resets analytics, state and scoring.
     * It then waits for both the drummer and singer files before starting MIDI events.
     */
    private fun startSong(song: GamePlaySong) {
        disposeIfActive(midiSubscription)
        gameAnalytics.onSongStarted(song)
        gameAnalytics.onFirstSongStarted(song.isForcedToPlay)
        songState.setIdle()
        songState.song = song
        scoring.reset()
        disposables += model.getTrackFile(song, BandMember.Instrument.DRUMMER)
                .zipWith(model.getTrackFile(song, BandMember.Instrument.SINGER)) { t1: File, t2: File -> t1 to t2 }
                .subscribeBy(
                        onError = { throwable -> throwable.printStackTrace() },
                        onSuccess = { drumSinger ->
                            val trackName = drumSinger.first.absolutePath
                            val singerName = drumSinger.second.absolutePath
                            if (!song.isPredefined) {
                                songState.trackName = trackName
                                songState.singerName = singerName
                            } else {
                                // For predefined songs the first character of each absolute path
                                // is dropped, e.g. "/a/b.ogg" becomes "a/b.ogg"; other songs keep
                                // the full path.
                                songState.trackName = trackName.substring(1)
                                songState.singerName = singerName.substring(1)
                            }
                            view?.showSongInfo()
                            startMidiEvents(song)
                        })
    }

    /**
     * The state is set to finished first, so volume reads 0 from then on. The MIDI stream is
     * disposed explicitly because clearDisposables does not reach it.
     */
    open fun stopSession() {
        songState.setFinished()
        model.stop()
        drumNotes.applyInstrumentSettings()
        disposeIfActive(midiSubscription)
        clearDisposables()
    }

    /**
     * After a 3700 ms delay, starts drumNotes playback with a callback that shows this song's
     * results, then enables sfx and sets the loading state. The delay sits in disposables, so
     * clearing them before it fires cancels the start.
     */
    open fun playSong(song: GamePlaySong) {
        disposables += Completable.complete()
                .delay(3700, TimeUnit.MILLISECONDS)
                .subscribeOnGdx()
                .subscribeBy(
                        onError = { throwable -> throwable.printStackTrace() },
                        onComplete = {
                            drumNotes.playSong { showResults(song) }
                            drumNotes.enableSfx()
                            songState.setLoading()
                            view?.hideProgress()
                        })
    }

    /**
     * Reports drumNotes' progress percent until the session finishes, then 0. onBackPressed and
     * onAbort truncate it to Int for analytics.
     */
    override val volume: Float
        get() = if (!songState.isFinished) drumNotes.getProgressPercent() else 0f

    override fun attach(view: DrumPlayView) {
        this.view = view
        // The song tapped on home loads behind the loading overlay (SongListPresenter.openNextView):
        // it goes as the first song starts, as onMusiciansLoaded hides it for the next one.
        view.hideLoading()
        observeSongs()
    }

    /**
     * The star rating comes from ProgressView, built from the accumulated total and the computed
     * maximum score.
     */
    open fun showResults(song: GamePlaySong) {
        songState.setPlaying()
        gameAnalytics.onFirstSongFinished(song.isForcedToPlay)
        val score = scoring.getTotal()
        val maxScore = scoring.computeScore()
        val progress = ProgressView(score, maxScore)
        view?.showResult(progress.starRating(), score, maxScore)
    }

    /**
     * Null and already-disposed subscriptions are skipped, so calling this twice is harmless.
     */
    private fun disposeIfActive(subscription: Disposable?) {
        if (subscription != null && !subscription.isDisposed) {
            subscription.dispose()
        }
    }

    private fun clearDisposables() {
        disposables.clear()
    }

    override fun onHidden() {
    }

    override fun onResumeFromBackground(fromBackground: Boolean) {
        resumeSession()
    }

    override fun onBackground() {
        pauseSession()
    }

    override fun onStart() {
        scoring.startCombo()
        view?.clearSongs()
    }

    override fun onBackPressed(): Boolean {
        // The non-short-circuit `or` evaluates both flags. Idle or playing shows the end screen,
        // paused destroys, and loading pauses through onBackground. It returns true in every
        // state, finished included, where nothing else happens.
        if (songState.isIdle or songState.isPlaying) {
            gameAnalytics.onProgress(volume.toInt())
            gameAnalytics.onSongListOpened()
            view?.showEnd()
        } else if (songState.isPaused) {
            onDestroy()
        } else if (songState.isLoading) {
            onBackground()
        }
        return true
    }

    override fun onStopped() {
    }

    /**
     * Loading pauses and idle stops; the other states are left as they are.
     */
    override fun onPause() {
        if (songState.isLoading)
            pauseSession()
        else if (songState.isIdle)
            stopSession()
    }

    /**
     * Musicians reload without animation on every resume, but the session restarts only after it
     * has finished.
     */
    override fun onResume() {
        subscribeSongs(false)
        if (songState.isFinished) {
            resumeSession()
        }
    }

    /**
     * Nothing happens without an attached view, not even analytics.
     */
    override fun onAbort() {
        if (view != null) {
            gameAnalytics.onProgress(volume.toInt())
            gameAnalytics.onSongListOpened()
            with(view!!) {
                resetDrums()
                hideLoading()
                showEnd()
                showDrumPads()
            }
        }
    }

    /**
     * Does the same reset as resumeSession, but saves the chosen musicians first and also shows
     * the drum pads and the paused screen.
     */
    override fun onMusiciansLoaded(song: GamePlaySong, musicians: List<GamePlayMusician>) {
        drumNotes.release()
        model.saveSelection(song, musicians)
        gameAnalytics.onRestart()
        if (!songState.isFinished)
            drumNotes.setVolume(0.0)
        songState.setIdle()
        view?.run {
            hideControls()
            resetDrums()
            hideLoading()
            showMenu()
            showDrumPads()
            showPaused()
            hideSongInfo()
        }
        observeSongs()
    }

    override fun onDestroy() {
        releaseSession()
    }

    override fun onReady() {
        view?.showLoadingIndicator()
    }

    override fun onCountdown() {
        view?.showCountdown()
    }

    override fun onSongEnd() {
        view?.showSongEnd()
    }

    /**
     * Acts only on a forced song: it clears the forced flag so the next stop skips this, and hides
     * the results.
     */
    override fun onStop() {
        songState.song?.run {
            if (isForcedToPlay) {
                songState.song?.isForcedToPlay = false
                view?.hideResults()
            }
        }
    }

    override fun onDrumHit(drum: ActorGroup) {
        // Plays the slot of the group's first item as a drum note.
        val drumPiece = drum.items[0].slot
        drumNotes.playNote(drumPiece, Instrument.DRUM)
        view?.showDrum(drum)
    }

    override fun bindDrumType(drumType: DrumType, color: Color, enabled: Boolean) {
        // Every bound drum type counts toward the combo. A multiplier change triggers
        // onMultiplierChanged before the score and drum type are redrawn.
        scoring.incrementCombo(onMultiplierInc = { multiplier -> onMultiplierChanged(multiplier) })
        view?.apply {
            showScore(scoring.getTotal())
            showDrumType(drumType, scoring.getCurrentMultiplier().scale(10))
        }
    }

    /**
     * Stops the session and releases drumNotes before the view reference is dropped; later
     * callbacks find a null view and skip all view work.
     */
    override fun detach() {
        stopSession()
        drumNotes.release()
        view?.run {
            resetDrums()
            hideLoading()
        }
        view = null
    }
}
