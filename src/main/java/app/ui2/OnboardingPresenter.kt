/*
 * Coordinates the onboarding pages, their songs and analytics for one attached overlay. attachView
 * loads every song id, subscribes for the page list and binds page 0. Later taps play the song at
 * the tapped index and then move forward or finish. Each selected page logs a viewed event and is
 * rebound, and detachView releases the songs and disposes the player.
 */
package app.ui2

import analytics4.PurchaseAnalytics
import app.audio2.MusicPlayer
import app.billing4.Purchaser
import app.boardingpass.PageViewedEvent
import app.onboarding.model.OnboardingPage
import app.session.events.EventListener as CommonEventHandler
import base.BasePresenter
import base.MvpView
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import onboarding7.OnboardingData

open class OnboardingPresenter(

    private val purchaseAnalytics: PurchaseAnalytics,

    private val purchaser: Purchaser,

    private val model: OnboardingData,

    private val player: MusicPlayer,

    private val commonEventHandler: CommonEventHandler) : SelectionListener, BasePresenter<ListView>() {

    protected lateinit var pages: List<OnboardingPage>

    /**
     * Song ids are indexed by page position, so there must be at least as many ids as pages.
     */
    private val songIds = model.getTopics()

    private fun loadPages() {
        disposables += model.observeCards().subscribeBy(onSuccess = { pages = it })
    }

    private fun unlockSongs() {
        for (songId in songIds) player.load(songId, true)
    }

    private fun releaseSongs() {
        for (songId in songIds) {
            player.unload(songId)
        }
        player.dispose()
    }

    override fun onItemSelected(pos: Int) {

        player.play(songIds[pos])

        if (pos == pages.lastIndex) {
            // Example with three pages: a tap at index 2 equals lastIndex and finishes, while a
            // tap at index 0 scrolls to index 1.
            getView()?.onRefresh()
        } else {
            getView()?.setVisibility2(pos + 1)
        }
    }

    override fun detachView() {
        super.detachView()
        releaseSongs()
    }

    override fun onItemRemoved(position: Int) {
        // The event counts pages from one, so position 0 is reported as 1.
        commonEventHandler.onEvent(PageViewedEvent(position + 1))

        getView()?.bind(pages[position])
    }

    override fun attachView(view: MvpView) {
        super.attachView(view)

        unlockSongs()
        loadPages()
        onItemRemoved(0)
    }
}
