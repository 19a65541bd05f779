/*
 * Forwards each banner callback one-to-one to a song presenter. Pause and retry both restart
 * through onResumeFromBackground, differing only in the flag passed.
 */
package app.music

import gameplay.GamePlaySong
import gameplay.GamePlayMusician
import integration.BannerListener
import songs.SongPresenter as GamePresenter

class GameViewAdapter(private val presenter: GamePresenter) : BannerListener {

    /**
     * Pause is forwarded to the presenter as start(true) (onResumeFromBackground(true)).
     */
    override fun pause() {
        presenter.onResumeFromBackground(true)
    }

    override fun onSongLoaded(song: GamePlaySong?, list: List<GamePlayMusician>?) {
        // A null song drops the event, and a null musician list becomes an empty one.
        presenter.onMusiciansLoaded(song ?: return, list ?: emptyList())
    }

    override fun onRetry() {
        presenter.onResumeFromBackground(false)
    }

    override fun onFinish() {
        presenter.onStopped()
    }

    override fun onNext() {
        presenter.onReady()
    }

    override fun onBack() {
        presenter.onAbort()
    }

    override fun onResumeRequest() {
        presenter.onResume()
    }
}
