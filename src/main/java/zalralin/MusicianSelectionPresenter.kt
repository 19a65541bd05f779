/*
 * Adds tutorial prompts to the musician chooser presenter: after the superclass handles a tab,
 * song or start event, it asks the attached view to show the matching hint or tutorial. Prompts
 * reach only a view attached as MusicianSelectionView; before attachView, or with another view
 * type, view3 is null and every prompt is skipped. Starting a game also turns on auto download
 * through the model.
 */
package zalralin

import app.chooser.ChooseMusicianPresenter
import app.chooser.SongSettingsAnalytics
import base.MvpView
import instruments.Musician

class MusicianSelectionPresenter(
    analytics: SongSettingsAnalytics,
    private val model: Navigable,
) : ChooseMusicianPresenter(analytics, model), MusicianSelectionContract {
    private var view3: MusicianSelectionView? = null

    override fun onSingerTabShown() {
        super.onSingerTabShown()
        view3?.showPlayButtonTutorial()
    }

    override fun onMusiciansChanged(musicians: List<Musician>) {
        // Only the first musician's instrument picks the hint; an empty list or any other
        // instrument shows nothing.
        when(musicians.firstOrNull()?.instrumentType) {
            Musician.Instrument.SINGER -> view3?.showChooseSingerHint()
            Musician.Instrument.GUITARIST -> view3?.showChooseGuitaristHint()
            Musician.Instrument.PIANIST -> view3?.showChoosePianistHint()
            else -> {}
        }
    }

    override fun onGuitarTabShown() {
        super.onGuitarTabShown()
        view3?.showPlayButtonTutorial()
    }

    override fun onSongSelected(song: Musician) {
        super.onSongSelected(song)
        when (song.instrumentType){
            Musician.Instrument.SINGER -> view3?.showSingerTutorial()
            Musician.Instrument.GUITARIST -> view3?.showGuitaristTutorial()
            Musician.Instrument.PIANIST -> view3?.showPianistTutorial()
            else -> {}
        }
    }

    override fun onStartGame() {
        super.onStartGame()
        model.setAutoDownload(true)
    }

    override fun onPianoTabShown() {
        super.onPianoTabShown()
        view3?.showPlayButtonTutorial()
    }

    override fun attachView(view: MvpView) {
        super.attachView(view)
        this.view3 = (view as? MusicianSelectionView)?.also {
            it.onMusiciansReady()
        }
    }
}
