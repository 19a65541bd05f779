/*
 * Drives the musician-choosing screen. Attaching a view starts two subscriptions: one stores the
 * game song and shows its title, and the other sorts incoming musicians into pianist, guitarist
 * and singer lists. Tab callbacks hand those lists to the view, and picks overwrite slots of
 * selectedSongs. onStartGame saves and shows that selection, but only once the game song has
 * loaded, while loadSongs shows the song with the model's stored musicians instead.
 */
package app.chooser

import app.storage.subscribeIoObserveMain
import app.storage.subscribeIoObserveMainSingle
import app.storage.toGameSongVo
import app.storage.toMusicianVo
import base.BasePresenter
import base.MvpView
import instruments.GameSong
import instruments.Musician
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.zipWith
import kotlin.properties.Delegates

open class ChooseMusicianPresenter(
        private val analytics: SongSettingsAnalytics,
        private val model: GameSongsModel
) : BasePresenter<ChooseMusicianView>(), ChooseMusicianContract {

    private val guitarSongs: MutableList<Musician> = arrayListOf()

    private val pianoSongs: MutableList<Musician> = arrayListOf()

    private val singerSongs: MutableList<Musician> = arrayListOf()

    /**
     * Starts as a copy of Musician.musicians, so each slot keeps its default until onSongSelected
     * replaces it.
     */
    private val selectedSongs = Musician.musicians.toMutableList()

    /**
     * Set only when observeGameSong succeeds. Calling onStartGame before then does nothing.
     */
    private var gameSong by Delegates.notNull<GameSong>()

    /**
     * Guards reads of gameSong, since a Delegates.notNull property throws IllegalStateException if
     * read before assignment.
     */
    private var gameSongLoaded = false

    private fun observeGameSong() = model.getGameSongs()
            .subscribeIoObserveMainSingle()
            .subscribeBy(onSuccess = { gameSong ->
                this.gameSong = gameSong
                gameSongLoaded = true
                view?.showTitle("${gameSong.title} - ${gameSong.artist}")
                analytics.addSongParams(gameSong)
                analytics.trackNoTap()
            }, onError = { e -> e.printStackTrace() })

    private fun observeMusicianSongs() = model.getUserSongs()
            .subscribeIoObserveMain<Musician>()
            .subscribeBy(onNext = { song ->
                when (song.instrumentType) {
                    Musician.Instrument.PIANIST -> pianoSongs.add(song)
                    Musician.Instrument.GUITARIST -> guitarSongs.add(song)
                    Musician.Instrument.SINGER -> singerSongs.add(song)
                    else -> {}
                }
            }, onError = { e -> e.printStackTrace() }, onComplete = {
                if (pianoSongs.isEmpty()) {
                    // Animations start only when the stream completes, one for each instrument
                    // with no songs; if the stream errors, none start.
                    view?.startPianistAnimation()
                }

                if (guitarSongs.isEmpty()) {
                    view?.startGuitaristAnimation()
                }

                if (singerSongs.isEmpty()) {
                    view?.startSingerAnimation()
                }
            })

    override fun onBack() {
        analytics.navigateBack()
        view?.close()
    }

    override fun onSingerTabShown() {
        view?.showSingers(singerSongs)
        analytics.trackSingerNotSelected()
    }

    override fun onGuitarTabShown() {
        view?.showGuitarists(guitarSongs)
        analytics.trackGuitaristNotSelected()
    }

    override fun onPianoTabShown() {
        view?.showPianists(pianoSongs)
        analytics.trackPianistNotSelected()
    }

    override fun onSongSelected(song: Musician) {
        analytics.trackBotMusician(song)
        // The instrument index must lie within selectedSongs' size, and a later pick for the same
        // instrument replaces the earlier one.
        selectedSongs[song.instrumentType.index] = song
    }

    override fun onStartGame() {
        if (!gameSongLoaded) return
        analytics.navigatePlay()
        model.saveMusicians(selectedSongs)
        val musicians = selectedSongs.map { it.toMusicianVo() }
        view?.showSong(gameSong.toGameSongVo(musicians), musicians)
    }

    override fun loadSongs() {
        // zipWith emits one pair only when both sources succeed; if either fails, the error is
        // just logged and nothing is shown.
        model.getGameSongs().zipWith(model.getMusicians()) { song, musicians ->
            song to musicians
        }
                .subscribeIoObserveMainSingle()
                .subscribeBy(onSuccess = { (song, musicians) ->
                    val musicianVos = musicians.map { it.toMusicianVo() }
                    view?.showSong(song.toGameSongVo(musicianVos), musicianVos)
                }, onError = { error ->
                    error.printStackTrace()
                })
    }

    override fun onErrorDismissed() {
        view?.onCollapseRequested()
    }

    override fun attachView(view: MvpView) {
        super.attachView(view)
        // The instrument lists are never cleared here, so each attach appends what getUserSongs
        // emits to what is already held.
        disposables += observeGameSong()
        disposables += observeMusicianSongs()
        model.downloadPacks()
    }
}
