package app.music

import gameplay.GamePlaySong
import gameplay.GamePlayMusician
import integration.BannerListener
import screen.GamePresenter

/**
 * Routes each listener callback straight to the presenter, holding no state of its own.
 */
class GameViewAdapter(private val presenter: GamePresenter) : BannerListener {

    /**
     * Pause is forwarded to the presenter as start(true).
     */
    override fun pause() {
        presenter.start(true)
    }

    override fun onSongLoaded(song: GamePlaySong?, list: List<GamePlayMusician>?) {
        presenter.onSongLoaded(song, list)
    }

    override fun onRetry() {
        presenter.retry()
    }

    override fun onFinish() {
        presenter.finish()
    }

    override fun onNext() {
        presenter.next()
    }

    override fun onBack() {
        presenter.back()
    }

    override fun onResumeRequest() {
        presenter.resumeRequest()
    }
}
