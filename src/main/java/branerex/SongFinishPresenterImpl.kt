/*
 * Drives the screen shown after a song ends. It shows the score and stars, sends analytics, plays
 * a looping crowd sound while a view is attached, and passes the user's choices on to the listener
 * stored by showResult. Model calls are Single chains whose subscriptions go into disposables.
 * Every listener call uses a safe call, so nothing is forwarded until showResult supplies a
 * listener.
 */
package branerex

import app.audio2.MusicPlayer
import app.billing4.Purchaser
import app.menu.PromoAnalyst
import app.storage.formatGameSongTitle
import app.storage.subscribeIoObserveMainSingle
import app.storage.toGameSongItem
import app.storage.toGameSongVo
import app.storage.toMusicianItem
import base.BasePresenter
import base.MvpView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.zipWith
import integration.BannerListener as SongFinishListener

class SongFinishPresenterImpl(private val model: SongFinishDataSource,
                           private val musicPlayer: MusicPlayer,
                           private val promoAnalyst: PromoAnalyst,
                           private val songFinishAnalytics: CompleteScreenAnalytics,
                           private val subsFeatureProvider: Purchaser?
) : BasePresenter<SongFinishContract> (), SongFinishPresenter {

    private var listener: SongFinishListener? = null

    companion object {}

    override fun setTitle(source: String) {
        disposables += model.subsFeature.subscribeBy(onSuccess = {
            if (it.productId != null) promoAnalyst.logEvent("purchase_from_finish_screen")
        })
    }

    override fun showStars(score: Int, highScore: Int, rating: Float) {
        model.onClose()
        // A coin count of 2 or less counts as empty, which hides the coin display. For example, 2
        // coins hides it and 3 coins shows the score.
        val empty = model.coins <= 2
        val result = GameResult.create(score, highScore, rating, empty)
        displayResult(result, !empty)
        loadNextSong(result)
    }

    private fun displayResult(result: GameResult, showCoins: Boolean) {
        view?.setProgress(result.rating)
        if (showCoins) view?.showCoins(result.score)
    }

    private fun loadNextSong(result: GameResult) {
        // On success, the three analytics calls run in this order and then the title is set.
        // Errors are only printed, so the title is left unchanged.
        disposables += model.loadScore(result.score, result.rating)
            .subscribeIoObserveMainSingle()
            .subscribeBy(onError = { it.printStackTrace() }, onSuccess = {
                songFinishAnalytics.addSongParams(it)
                songFinishAnalytics.reportPoints(result.score)
                songFinishAnalytics.onSongPlayed()
                view?.setSongTitle(it.formatGameSongTitle())
            })
    }

    override fun onFinish() {
        // This Single is used three times below: once in the first flatMap, once in
        // toSingleDefault followed by flatMap, and once in zipWith. Each use subscribes to it
        // separately.
        val songSource = model.currentSong
        // listener?.onNext() runs at once when onFinish is called, before anything is subscribed;
        // its value is dropped by the next flatMap.
        disposables += Single.just(listener?.onNext() ?: Unit)
            .flatMap { songSource }
            .flatMapCompletable {
                // Predefined songs skip the purchase check. Any other song waits for purchaseState
                // to complete, and an error there reaches onError, which calls onBack.
                if (it.isPredefined) Completable.complete() else model.purchaseState
            }
            .toSingleDefault(songSource)
            .flatMap { it }
            .flatMap { model.getMusiciansFor(it) }
            .zipWith(songSource) { musicians, song -> song to musicians }
            .subscribeIoObserveMainSingle()
            .subscribeBy(onError = {
                it.printStackTrace()
                listener?.onBack()
            }, onSuccess = { (song, musicians) ->
                val gamePlaySong = song.toGameSongVo(musicians).toGameSongItem(false)
                listener?.onSongLoaded(gamePlaySong, musicians.map { it.toMusicianItem() })
            })
    }

    override fun onStart() {
        // A musicians failure becomes an empty list, so only a recommendations failure reaches
        // onError. On success the zipped pair is ignored; only the restart event and onRetry
        // happen.
        disposables += model.musicians.onErrorReturn { listOf() }
            .zipWith(model.recommendations) { musicians, song -> song to musicians }
            .subscribeIoObserveMainSingle()
            .subscribeBy(onError = { it.printStackTrace() }, onSuccess = {
                songFinishAnalytics.onRestartClick()
                listener?.onRetry()
            })
    }

    override fun onStop() {
        songFinishAnalytics.onShareClick()
        listener?.pause()
    }

    override fun detachView() {
        super.detachView()
        // Stops the sound started in attachView and disposes the player. attachView calls init
        // again, so the player can be attached again.
        musicPlayer.stop("sfx/crowd.ogg")
        musicPlayer.dispose()
    }

    override fun dismiss() {
        songFinishAnalytics.onNewSongClick()
        listener?.onBack()
    }

    override fun attachView(mvpView: MvpView) {
        super.attachView(mvpView)
        with(musicPlayer) {
            init()
            load("sfx/crowd.ogg", true)
            setVolume("sfx/crowd.ogg", .5f)
            play("sfx/crowd.ogg")
        }
        // Loading is hidden for premium users and when nextCount is zero or negative. Otherwise it
        // is shown only on levels that are multiples of nextCount. For example, with nextCount 3,
        // level 6 shows it (6 % 3 == 0) and level 7 hides it. onContinue runs on both success and
        // error.
        disposables += model.subsFeature
            .subscribeBy(onError = {
                it.printStackTrace()
                view?.hideLoading()
                model.onContinue()
            }, onSuccess = {
                model.onContinue()
                // Loading is shown only every nextCount-th level for non-premium users
                if (isPremium || it.nextCount!! <= 0 || model.level % it.nextCount!! != 0) {
                    view?.hideLoading()
                } else {
                    view?.showLoading()
                }
            })
        // False values are filtered out, so only a true purchase emission hides loading through
        // the cast view and asks the listener to resume.
        subsFeatureProvider?.isPurchased()
            ?.filter { it }
            ?.subscribeBy(onNext = {
                (mvpView as SongFinishContract).hideLoading()
                listener?.onResumeRequest()
            })
    }

    override fun showResult(listener: SongFinishListener?) {
        // Passing null clears the listener, so later callbacks do nothing.
        this.listener = listener
    }

    override fun onReplay() {
        listener?.onFinish()
    }

    /**
     * A user counts as premium when no purchaser was supplied or when the model reports premium.
     */
    private val isPremium: Boolean
        get() = subsFeatureProvider == null || model.isPremium

}
