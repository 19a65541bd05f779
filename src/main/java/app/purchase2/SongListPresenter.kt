/*
 * Presents a paged song grid and sends a tapped song to direct opening, an advert unlock, an
 * invite unlock or the subscription path, depending on its lock type and a state flag read once
 * per tap. attachView starts the first page load, fetches the support feature and subscribes to
 * the sound, state and debounced consent streams. Every Rx subscription goes into disposables
 * except the page load, which is held in subscription so that a newer load cancels the older one.
 * The last loaded page is cached in songs, and the indexes passed to onSongSelected point into
 * that list. Opening a song selects it, loads its musicians unless it is predefined, and shows one
 * entry per instrument.
 */
package app.purchase2

import app.feature.VideoAdPlayer
import app.menu.openCrossPromo
import app.menu.HomeSection
import app.menu.SongListPresenter as SongListItemsHelper
import app.storage.PromoItemMapper
import app.storage.subscribeIoObserveMainSingle
import app.storage.toGameSongVo
import app.storage.toMusicianVo
import base.BasePresenter
import base.MvpView
import com.dradario.integration.features.selrovex.base.PromoItemFeature
import com.dradario.support.SupportFeature
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import consent.ConsentManager
import lanvitec.CrossPromoListener
import instruments.GameSong
import instruments.Musician
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import musician.model.PromoItem
import selrovex.view.ChooseMusicianView
import selrovex.view.SongListPresenter as SongListContract
import selrovex.view.SongListInteractor
import analytics.Analyst

class SongListPresenter(
        private val model: SongListInteractor,
        private val analytics: SongListAnalytics,
        private val analyst: Analyst,
        private val mapper: PromoItemMapper,
        private val itemsHelper: SongListItemsHelper,
        private val crossPromo: CrossPromoListener,
        private val shortcutRegistrar: EventService,
        private val consentManager: ConsentManager
) : SongListContract, BasePresenter<ChooseMusicianView>() {

    /**
     * Set only by showDetails and read by unlockByAdvert, so showDetails must run before an
     * advert-locked song is tapped, or the lateinit access throws.
     */
    private lateinit var unlocker: VideoAdPlayer
    /**
     * Null until the first page loads, and while it is null onSongSelected does nothing; each
     * successful load replaces the list rather than appending to it.
     */
    private var songs: List<GameSong>? = null
    /**
     * A PublishRelay delivers only to current subscribers, so values pushed by showProgress before
     * attachView subscribes are lost.
     */
    private val consentRequest: Relay<Unit> = PublishRelay.create<Unit>()
    private var supportFeature: SupportFeature? = null
    private var subscription: Disposable? = null
    /**
     * Each promo feature is paired with the analytics event name that showMusician logs when a
     * matching promo is tapped.
     */
    private var promoItems = mutableSetOf<Pair<PromoItemFeature, String>>()
    /**
     * Collects every position reported by scrollTo, so its size counts distinct positions;
     * scrollTo(0, 3) then scrollTo(2, 5) leaves 0..5, size 6.
     */
    private val selectedPositions = mutableSetOf<Int>()

    /**
     * super.attachView must run first, or getView() is still null and onLoadMoreSongs(0) returns
     * without loading.
     */
    override fun attachView(view: MvpView) {
        super.attachView(view)
        analytics.trackScreenOpened()
        onLoadMoreSongs(0)
        subscribeSupportFeature()
        shortcutRegistrar.publishShortcuts()

        // When enabled, the view is reset to its list state; otherwise the skeleton is shown only
        // if the view is ready and sound is off.
        if (model.isEnabled) {
            resetViewState()
        } else {
            getView()?.run {
                if (isReady && !model.isSoundOn) {
                    showSkeleton()
                } else {
                    setEnabled(true)
                }
            }
        }

        subscribeToSubscriptionState()
        subscribeToPremiumStatus()
        subscribeToDebouncedOpen()

        getView()?.setLoading(true)
    }

    private fun subscribeSupportFeature() {
        // Errors are only printed, so showFaq and hideEmpty stay no-ops until this Single
        // succeeds.
        disposables += model.supportFeature
                .subscribeIoObserveMainSingle()
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                        },
                        onSuccess = {
                            supportFeature = it
                        }
                )
    }

    override fun showFaq() {
        supportFeature?.faqUrl?.let {
            getView()?.showError(it)
        }
    }

    override fun detachView() {
        getView()?.onStart()
        super.detachView()
        subscription?.dispose()
        itemsHelper.dispose()
    }

    override fun showEmpty() {
        analytics.trackFreestyle()
        getView()?.setOnDismiss {
            getView()?.showDialog()
        }
    }

    override fun hideEmpty() {
        supportFeature?.email?.let {
            getView()?.setName(it, model.isEnabled)
        }
    }

    override fun showMessage(url: String, packageName: String) {
        analytics.trackCrossPromoClick()
        crossPromo.openCrossPromo(url, packageName, HomeSection.SONG_LIST)
    }

    /**
     * first(false) takes one state value, or false if the stream completes empty, and that flag
     * lets every locked type open at once through handleAlreadyUnlocked.
     */
    override fun onSongSelected(index: Int) {
        songs?.get(index)?.let { song ->
            disposables += model.observeState()
                    .first(false)
                    .subscribe { limitedOfferEnabled ->
                        when (song.songType) {
                            GameSong.SongType.REGULAR, GameSong.SongType.FREE -> openSongDirectly(song)
                            GameSong.SongType.LOCKED_BY_ADVT -> unlockByAdvert(song, index, limitedOfferEnabled)
                            GameSong.SongType.LOCKED_BY_INVITE -> unlockByInvite(song, index, limitedOfferEnabled)
                            GameSong.SongType.VIP -> handleVipUnlock(song, limitedOfferEnabled)
                        }
                    }
        }
    }

    /**
     * Disposing the previous subscription drops any page still loading, so only the latest request
     * reaches the view.
     */
    override fun onLoadMoreSongs(totalItemsCount: Int) {
        val view = getView() ?: return
        view.setVisible(true)
        subscription?.dispose()
        subscription = model.loadSongPage(view.spanCount, totalItemsCount)
                .subscribeIoObserveMainSingle()
                .doAfterSuccess {
                    // runs after onSuccess, so songs already holds the loaded page
                    val song = songs?.firstOrNull()
                    // Index 0 is set only when sound is on and the first song of the new page is
                    // REGULAR.
                    if (model.isSoundOn && song?.songType == GameSong.SongType.REGULAR) {
                        view.setIndex(0)
                    }

                    // Runs after every successful page, so each load starts new promo
                    // subscriptions and can add entries to promoItems again.
                    if (model.isFirstLaunch) {
                        itemsHelper.start()
                    }

                    if (!model.isEnabled) {
                        subscribePromoFeatures(model.promoItem, "premium_cell_clicked")
                    }

                    subscribePromoFeatures(model.promoItemAlt, "coming_soon_clicked")
                }
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.setVisible(false)
                            view.hideDialog()
                        },
                        onSuccess = {
                            songs = it

                            view.setVisible(false)
                            view.setScrollEnabled(it.size >= view.spanCount)
                            val list = it.map { gameSong -> mapper.mapGameSongItem(gameSong) }
                            view.showSongs(list, !model.isEnabled)
                        }
                )
    }

    /**
     * Consumes the back press whenever a view is attached and returns false only when no view is
     * attached.
     */
    override fun onBackPressed(): Boolean = getView()?.run {
        if (isDrawerOpen) {
            showEmptyState()
        } else {
            clearSelection()
        }

        true
    } ?: false

    override fun scrollTo(startIndex: Int, endIndex: Int) {
        // An IntRange is added element by element; when startIndex > endIndex the range is empty
        // and the count stays the same.
        selectedPositions.addAll(startIndex..endIndex)
        analytics.trackSongListSlide(selectedPositions.size)
    }

    /**
     * With the flag off, a VIP song opens only when the model is enabled; otherwise the tap is
     * only logged as a subscriptions click.
     */
    private fun handleVipUnlock(song: GameSong, limitedOfferEnabled: Boolean) {
        if (handleAlreadyUnlocked(limitedOfferEnabled, song)) {
            return
        }

        if (!model.isEnabled) {
            trackSubscriptionsClick()
        } else {
            openNextView(song)
        }
    }

    /**
     * A non-empty result from setOnResult is taken as a chosen sharing target and unlocks the
     * song; null or empty counts as a cancel and restores the loading state.
     */
    private fun unlockByInvite(song: GameSong, index: Int, limitedOfferEnabled: Boolean) {
        if (handleAlreadyUnlocked(limitedOfferEnabled, song)) return

        analytics.trackInviteTap()

        getView()?.setLoading(false)
        getView()?.setOnResult {
            if (!it.isNullOrEmpty()) {
                analytics.trackSharingTarget(it)
                unlockSong(song, index)
            } else {
                getView()?.setLoading(true)
                analytics.trackSharingCancel()
            }
        }
    }

    /**
     * The song is unlocked only from the player's success callback; any other player outcome
     * leaves it locked.
     */
    private fun unlockByAdvert(song: GameSong, index: Int, limitedOfferEnabled: Boolean) {
        if (handleAlreadyUnlocked(limitedOfferEnabled, song)) return

        unlocker.loadVideo(UnlockCallback {
            analytics.trackDismiss()
            unlockSong(song, index)
        }, "advt_lock")
    }

    /**
     * Returns true after opening the song and tracking its hash, and every caller then returns at
     * once without its own unlock flow.
     */
    private fun handleAlreadyUnlocked(limitedOfferEnabled: Boolean, song: GameSong): Boolean {
        return if (limitedOfferEnabled) {
            openNextView(song)
            model.trackEvent(song.hash)
            true
        } else {
            false
        }
    }

    /**
     * The type is changed on the same GameSong object held in songs, so the cached list sees it as
     * REGULAR even before unselectSong finishes.
     */
    private fun unlockSong(gameSong: GameSong, index: Int) {
        disposables += Single.just(gameSong)
                .doOnSuccess { it.songType = GameSong.SongType.REGULAR }
                .flatMap { model.unselectSong(it) }
                .subscribeIoObserveMainSingle()
                .subscribeBy(
                        onError = { it.printStackTrace() },
                        onSuccess = {
                            getView()?.setCount(index)
                            openNextView(it)
                        }
                )
    }

    private fun openSongDirectly(song: GameSong) = openNextView(song)

    /**
     * A true value resets the view and reloads from page 0; on every value, whether true or false,
     * the enabled state is pushed to the view as the inverse of model.isEnabled.
     */
    private fun subscribeToSubscriptionState() {
        disposables += model.observeSound()
                .subscribeBy(
                        onError = { it.printStackTrace() },
                        onNext = {
                            if (it) {
                                resetViewState()
                                onLoadMoreSongs(0)
                            }

                            getView()?.setEnabled(!model.isEnabled)
                        }
                )
    }

    /**
     * Shared by attachView and the sound stream, so both paths leave the view in the same
     * list-showing state.
     */
    private fun resetViewState() {
        getView()?.run {
            hideHeader()
            hideEmptyState()
            showList()
            onStart()
        }
    }

    /**
     * Content is hidden before the chain starts; on failure the error branch shows it again, and
     * on success displaySongs takes over.
     */
    private fun openNextView(song: GameSong) {
        getView()?.hideContent()
        // Starting from Single.just(Unit) defers selectSong until the chain is subscribed.
        disposables += Single.just(Unit).flatMap {
            model.selectSong(song)
        }.flatMap {
            if (song.isPredefined) Single.just(emptyList()) else model.loadSongs(song)
        }.flatMap {
            // getDisposables only signals completion, and the list loaded in the previous step
            // is passed on afterwards. Predefined songs skip both steps and deliver an empty list.
            if (song.isPredefined) Single.just(it) else model.getDisposables().toSingleDefault(it)
        }.subscribeIoObserveMainSingle()
                .doAfterTerminate {
                    // mark the view when the opened song is the first one of the list
                    if (songs?.get(0)?.hash == song.hash) {
                        // This runs through doAfterTerminate, so the check happens after both
                        // success and failure.
                        if (getView()?.isSelected == true) {
                            getView()?.setChecked(true)
                        }
                    }
                }
                .subscribeBy(
                        onError = {
                            getView()?.run {
                                showContent()
                                hideDialog()
                            }

                            it.printStackTrace()
                        },
                        onSuccess = {
                            analytics.trackSongPlay(song)
                            model.isPremium = false
                            displaySongs(song, it)
                        }
                )
    }

    /**
     * The list of musicians passed here is empty for predefined songs, as openNextView produces
     * it.
     */
    private fun displaySongs(song: GameSong, it: List<Musician>) {
        getView()?.run {
            if (isSongListAvailable()) {
                showSongMusicians(this, song, it)
            } else {
                if (it.allInstrumentsPresent()) {
                    showHeader()
                } else {
                    openChooseMusician()
                }
            }
        }
    }

    /**
     * Builds one entry per Instrument value in enum order; if items holds only a DRUMMER, every
     * other instrument gets a new Musician(instrument).
     */
    private fun showSongMusicians(view: ChooseMusicianView, song: GameSong, items: List<Musician>) = with(view) {
        val textMode = isSelected
        val itemsList = Musician.Instrument.values()
                .map { findOrCreateItem(items, it) }.map { it.toMusicianVo() }
        showSong(song.toGameSongVo(itemsList), itemsList, textMode)
    }

    /**
     * find returns the first musician of that type, so any later duplicates are ignored.
     */
    private fun findOrCreateItem(items: List<Musician>, itemToCreate: Musician.Instrument) = items
            .find { it.instrumentType == itemToCreate } ?: Musician(itemToCreate)

    // every instrument except the drummer has a musician in the list
    private fun List<Musician>.allInstrumentsPresent() = !model.isPremium
            && Musician.Instrument.values().filter { it != Musician.Instrument.DRUMMER }
            .map { instrumentType -> any { it.instrumentType == instrumentType } }
            .all { it }

    /**
     * Every state value is forwarded to setActive, while onSongSelected reads the same stream
     * separately and takes only its first value.
     */
    private fun subscribeToPremiumStatus() {
        disposables += model.observeState()
                .subscribeBy(
                        onError = { it.printStackTrace() },
                        onNext = { getView()?.setActive(it) })
    }

    /**
     * Calls to showProgress within 300 ms of each other collapse into one event; calls at 0, 100
     * and 250 ms produce a single event about 300 ms after the last one.
     */
    private fun subscribeToDebouncedOpen() {
        disposables += consentRequest.debounce(300, TimeUnit.MILLISECONDS)
                .flatMapSingle { Single.just(it).subscribeIoObserveMainSingle() }
                .subscribe {
                    analytics.trackMoreApps()
                    getView()?.let { view ->
                        view.setOnDismiss {
                            view.dismiss()
                        }
                    }
                }
    }

    /**
     * A promo matches on action title, title text and icon URL; only the first match is logged,
     * and without a match nothing happens.
     */
    override fun showMusician(promoVo: PromoItem) {
        promoItems
                .firstOrNull {
                    it.first.actionTitle == promoVo.actionTitle
                            && it.first.title == promoVo.title.toString()
                            && it.first.iconUrl == promoVo.iconUrl
                }
                ?.let {
                    analyst.logEvent(it.second)
                }
    }

    /**
     * The feature is stored even when it has no position, so its clicks are still logged, but it
     * is placed in the list only when a position is present.
     */
    private fun subscribePromoFeatures(source: Single<PromoItemFeature>, logEventMessage: String) {
        disposables += source
                .subscribeBy(
                        onError = { it.printStackTrace() },
                        onSuccess = {
                            promoItems.add(Pair(it, logEventMessage))
                            it.position?.let { position ->
                                getView()?.showMusicianAt(position, mapper.mapPromoItem(it))
                            }
                        }
                )
    }

    /**
     * Logs the upgrade-button event and then the same subscriptions_click event that showLoading
     * logs.
     */
    override fun hideProgress() {
        analytics.trackUpgradeButton()
        trackSubscriptionsClick()
    }

    private fun trackSubscriptionsClick() {
        analyst.logEvent("subscriptions_click")
    }

    override fun showLoading() {
        trackSubscriptionsClick()
    }

    override fun showTitle(appName: String) {
        consentManager.initialize()
    }

    /**
     * Must be called before any advert-locked song is unlocked, because unlockByAdvert reads this
     * lateinit field.
     */
    override fun showDetails(unlocker: VideoAdPlayer) {
        this.unlocker = unlocker
    }

    /**
     * Each call only feeds the relay, and the view work happens later in the debounced subscriber.
     */
    override fun showProgress() {
        consentRequest.accept(Unit)
    }

    private fun isSongListAvailable() = true

    /**
     * Only onSuccess is overridden, so every other player callback keeps the behaviour of
     * EmptyListener.
     */
    private class UnlockCallback(
            private val onSuccessAction: () -> Unit
    ) : VideoAdPlayer.EmptyListener() {

        override fun onSuccess() {
            onSuccessAction.invoke()
        }
    }

    companion object
}
