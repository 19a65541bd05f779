/*
 * Adapts a SongFinishPresenter for the tutorial. View access, star display and replay are passed
 * to the wrapped presenter, and the title is swapped for a fixed one. Start, stop, finish and
 * dismiss calls go to the listener saved by showResult. Until showResult runs, or when it gets
 * null, those calls do nothing. The data source is wrapped in TutorialFinishScreenModel, so score
 * saving and the subscription feature follow tutorial rules.
 */
package branerex

import base.BasePresenter
import base.MvpView
import integration.BannerListener as FlowListener

class TutorialFinishPresenter(
    presenter: SongFinishPresenter,
    model: SongFinishDataSource
) : BasePresenter<SongFinishContract>(), SongFinishPresenter {

    private val tutorialModel: SongFinishDataSource = TutorialFinishScreenModel(model)
    private val basePresenter: SongFinishPresenter = presenter
    private var flowListener: FlowListener? = null

    override fun showResult(listener: FlowListener?) {
        flowListener = listener
    }

    override fun dismiss() {
        flowListener?.onFinish()
    }

    override fun onStart() {
        // TutorialFinishScreenModel does not override setStatus, so this call reaches the wrapped
        // model.
        tutorialModel.setStatus(false)
        flowListener?.onRetry()
    }

    override fun onStop() {
        flowListener?.pause()
    }

    override fun showStars(score: Int, maxScore: Int, multiplier: Float) {
        basePresenter.showStars(score, maxScore, multiplier)
        // Runs after the base presenter has drawn the view, so the tutorial title replaces the
        // song title.
        getView()?.setTutorialSongTitle()
    }

    // The given source is ignored; the tutorial always reports its own.
    override fun setTitle(source: String) {
        basePresenter.setTitle(SONG_TITLE)
    }

    /**
     * Does the same as dismiss; both end the flow through the listener.
     */
    override fun onFinish() {
        flowListener?.onFinish()
    }

    override fun getView(): SongFinishContract? {
        return basePresenter.getView()
    }

    override fun setView(view: SongFinishContract?) {
        basePresenter.setView(view)
    }

    override fun attachView(view: MvpView) {
        basePresenter.attachView(view)
    }

    override fun detachView() {
        basePresenter.detachView()
    }

    override fun onReplay() {
        basePresenter.onReplay()
    }
}

private const val SONG_TITLE = "finish_tutorial"
