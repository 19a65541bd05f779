/*
 * Drives the daily rewards screen. One cached rewards load feeds both the list shown on attach and
 * the claim flow on start. The index of the first unclaimed item becomes the selected position,
 * which taps, long presses, resume and back press all check. showRewards fills rewardsVo and
 * selectedPosition, so handlers that read them do little before that load succeeds. Back press,
 * stop and load failures push into a close signal whose debounced emission hides the view's
 * loading state. Sounds are set up on attach, and showDay needs onRewardClicked first.
 */
package dailyrewards

import app.audio2.MusicPlayer
import app.reward.DailyRewardAnalytics
import app.reward.DailyRewardMapper
import app.reward.DailyRewardsInteractor
import app.reward.DailyRewardsView
import app.reward.DailyRewardsPresenter as DailyRewardsPresenterContract
import base.BasePresenter
import base.MvpView
import com.dradario.realdrum.features.dailyrewards.view.RewardItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import app.storage.subscribeIoObserveMainSingle
import app.feature.VideoAdPlayer as UnlockButtonView
import java.util.concurrent.TimeUnit

class DailyRewardsPresenter(
        private val model: DailyRewardsInteractor,
        private val mapper: DailyRewardMapper,
        private val musicPlayer: MusicPlayer,
        private val analytics: DailyRewardAnalytics) : BasePresenter<DailyRewardsView>(), DailyRewardsPresenterContract {

    /**
     * Both showRewards and onStart subscribe to this; cache() runs the load on the first
     * subscription and replays its result or error to the other, so the rewards are fetched once
     * per presenter.
     */
    private val cachedRewards = model.loadRewards().cache()
    /**
     * View items filled by showRewards; empty before that, which is why the day handlers check
     * isNotEmpty before indexing.
     */
    private val rewardsVo = ArrayList<RewardItem>()
    /**
     * A PublishSubject keeps no value, so emissions made before subscribeToOpenSongList runs in
     * attachView are lost.
     */
    private val closeSignal: Subject<Unit> = PublishSubject.create()
    /**
     * Set by onRewardClicked; while null, showDay does nothing.
     */
    private var unlocker: UnlockButtonView? = null
    /**
     * Zero-based index of the first unclaimed item, set by showRewards; stays -1 before that or
     * when every item is claimed. Item days are one-based, so position 2 matches day 3.
     */
    private var selectedPosition = -1

    // Closing the screen opens the selrovex once the signal settles.
    private fun subscribeToOpenSongList() {
        // Back press, onStop and load failures all emit here, so several emissions within 300 ms
        // give a single openSongList.
        closeSignal
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view?.hideLoading() }
                .addTo(disposables)
    }

    private fun initMusic() {
        musicPlayer.init()
        for (path in sfxPaths) {
            musicPlayer.load(path, true)
        }
    }

    override fun onStart() {
        model.setCountdown(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
        musicPlayer.play("sfx/daily_rewards/dr_claim.mp3")
        // Takes the first unclaimed reward from the cached list, loads it, enables claiming and,
        // if the list is already shown, marks the matching item claimed; nothing happens when all
        // are claimed because firstElement completes empty.
        cachedRewards
                .flatMapObservable { Observable.fromIterable(it) }
                .filter { !it.claimed }
                .firstElement()
                .flatMapSingle { model.loadReward(it) }
                .subscribeIoObserveMainSingle()
                .subscribeBy(onError = Throwable::printStackTrace, onSuccess = {
                    view?.setClaimEnabled(true)
                    analytics.logDailyRewardCollected("Day ${it.info.day}", it.info.day != selectedPosition + 1)
                    if (rewardsVo.isNotEmpty()) {
                        rewardsVo.firstOrNull { item -> item.day == it.info.day }?.let { item -> item.claimed = true }
                        // Claiming the last day in the list, for example day 7 of 7, also calls
                        // claimReward on the model.
                        if (it.info.day == rewardsVo.last().day) {
                            model.claimReward()
                        }
                    }
                })
                .addTo(disposables)
    }

    override fun selectDay(position: Int) {
        musicPlayer.play(BUTTON_SFX)
        if (rewardsVo.isNotEmpty()) {
            val item = rewardsVo[position]

            // Only a tap on the selected, unclaimed box opens the popup and disables claiming;
            // taps on other days only play the tap sound.
            if (selectedPosition == position && !item.claimed) {
                view?.setClaimEnabled(false)
                showRewardPopup(position)
            }
        }
    }

    override fun detachView() {
        super.detachView()
        musicPlayer.dispose()
    }

    override fun onRewardLongPressed(position: Int) {
        view?.highlightDay(position)

        if (rewardsVo.isNotEmpty()) {
            val item = rewardsVo[position]
            // Passes only for the selected day and never for the last one: with 7 items and
            // selectedPosition 2, day 3 shows, while day 7 fails day < size.
            if (item.day < rewardsVo.size && item.day - selectedPosition == 1) {
                view?.showCurrentDay(item.day)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // With selectedPosition -1 this looks for day 0, so wasClaimed is logged as false unless
        // an item has day 0.
        val clickedReward = rewardsVo.firstOrNull { it.day == selectedPosition + 1 }

        analytics.logExitDailyRewardScreen(wasClaimed = clickedReward?.claimed ?: false, isClaimedFromLocalCache = model.isAvailable)

        if (model.isAvailable) {
            model.setLoading(false)
        }
        closeSignal.onNext(Unit)

        return true
    }

    override fun onResume() {
        if (rewardsVo.isNotEmpty()) {
            // The -1 check keeps rewardsVo from being indexed at -1 when everything is claimed.
            if (selectedPosition != -1 && !rewardsVo[selectedPosition].claimed) {
                shakeBox(selectedPosition)
            }
        }
    }

    override fun attachView(view: MvpView) {
        super.attachView(view)

        // Subscribes to closeSignal before showRewards so a failed load's close emission has a
        // subscriber.
        subscribeToOpenSongList()
        initMusic()
        showRewards().addTo(disposables)
        model.reset()
    }

    override fun onStop() {
        closeSignal.onNext(Unit)
    }

    /**
     * Maps every cached reward to a view item and zips the list with model.currentDay, so both
     * arrive together on the main thread.
     */
    private fun showRewards(): Disposable {
        return cachedRewards
                .flatMapObservable { Observable.fromIterable(it) }
                .map { mapper.toViewItem(it) }
                .toList()
                .zipWith(model.currentDay, ListWithIndexZipper())
                .subscribeIoObserveMainSingle()
                .subscribeBy(onError = {
                    closeSignal.onNext(Unit)
                    it.printStackTrace()
                }, onSuccess = {
                    rewardsVo.clear()
                    rewardsVo.addAll(it.first)
                    val size = rewardsVo.size

                    // The list must match the current day count, otherwise the screen closes.
                    if (it.second == null || size != it.second) {
                        // For example, 7 items with a current day of 6 close the screen without
                        // showing the list.
                        closeSignal.onNext(Unit)
                    } else {
                        view?.showRewards(rewardsVo)

                        // The first unclaimed box gets its shake sound loaded and the claim
                        // dialog; its index becomes selectedPosition, or -1 when all are claimed.
                        val forClaim = rewardsVo.indexOfFirst { !it.claimed }
                        if (forClaim != -1) {
                            musicPlayer.load(BOX_SHAKE_SFX, true)
                            shakeBox(forClaim)
                        }

                        selectedPosition = forClaim
                    }
                })
    }

    override fun onRewardClicked(unlocker: UnlockButtonView) {
        this.unlocker = unlocker
    }

    override fun onPause() {
        // Only the shake sound is paused; onResume shows the claim dialog again for an unclaimed
        // selected box.
        musicPlayer.pause(BOX_SHAKE_SFX)
    }

    override fun showDay(position: Int) {
        val currentUnlocker = unlocker
        if(currentUnlocker != null) {
            // The popup appears only when the video listener reports success; preparation and
            // errors are ignored by UnlockCallback.
            currentUnlocker.loadVideo(UnlockCallback {
                view?.showLoading()
                showRewardPopup(position) },
                "daily_rewards"
            )
        }
    }

    private fun showRewardPopup(position: Int) {
        view?.apply {
            showReward(position, rewardsVo[position],
                    { musicPlayer.play(CONFETTI_CROWD_SFX) },
                    { musicPlayer.play(POSITIVE_JINGLE_SFX) })
        }
    }

    private fun shakeBox(position: Int) {
        view?.showClaimDialog(position) {
            musicPlayer.play(BOX_SHAKE_SFX)
        }
    }

    private class UnlockCallback(private val callback: () -> Unit) : UnlockButtonView.Listener {
        override fun onSuccess() {
            callback()
        }

        override fun onPrepared() = Unit

        override fun onError(error: UnlockButtonView.ErrorType) = Unit
    }

    companion object {
        private const val BOX_SHAKE_SFX = "sfx/daily_rewards/dr_box_shake.mp3"
        private const val BUTTON_SFX = "sfx/daily_rewards/dr_box_tap.mp3"
        private const val CONFETTI_CROWD_SFX = "sfx/daily_rewards/dr_confetti_crowd.mp3"
        private const val POSITIVE_JINGLE_SFX = "sfx/daily_rewards/dr_positive_jingle.mp3"
        private const val CLAIM_SFX = "sfx/daily_rewards/dr_claim.mp3"

        /**
         * Every effect preloaded by initMusic; the shake sound is loaded again in showRewards when
         * a box is shaken.
         */
        private val sfxPaths = arrayOf(BOX_SHAKE_SFX, BUTTON_SFX, CONFETTI_CROWD_SFX, POSITIVE_JINGLE_SFX, CLAIM_SFX)
    }
}
