/*
 * Builds a RewardParamsContainer in steps. It starts from a container holding only the purchase
 * flag read from preferences, then fills instruments, then songs, then days, and each step copies
 * the container with one more field set. Each step calls its Provider again to get a fresh source
 * stream. The first successful result is stored in cachedParams, and later getParams calls return
 * that stored value without touching the sources.
 */
package app.reward

import app.rewards.DailyRewardsPreferences
import instruments.GameSong
import instruments.SongPack
import kit.DrumsData
import rewardmodel.DayReward
import rewardmodel.RewardParamsContainer
import javax.inject.Provider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.withLatestFrom

class RewardParamsLoader(
        private val cache: DailyRewardsPreferences,
        private val drumsSource: Provider<Observable<DrumsData>>,
        private val daysSource: Provider<Observable<DayReward>>,
        private val songsSource: Provider<Observable<SongPack>>
) {
    /**
     * Stays null until getParams succeeds, so an error leaves it null and the next call rebuilds
     * everything.
     */
    var cachedParams: RewardParamsContainer? = null
        private set

    private fun addInstruments(params: RewardParamsContainer): Single<RewardParamsContainer> {
        return drumsSource.get()
                .filter {
                    // A selectable drum is kept unless it is already claimed, and an unlocked kit
                    // is kept even when claimed. A non-selectable drum appears only when its kit
                    // is unlocked. For example, a selectable drum that is claimed but not unlocked
                    // is dropped.
                    if (it.selectable) {
                        !cache.isDrumClaimed(it.name) || cache.isKitUnlocked(it.name)
                    } else {
                        cache.isKitUnlocked(it.name)
                    }
                }
                .toList()
                .map {
                    params.copy(
                            instruments = it
                    )
                }
    }

    private fun addDays(container: RewardParamsContainer): Single<RewardParamsContainer> {
        return daysSource.get()
                .toList()
                .map {
                    container.copy(
                            days = it
                    )
                }
    }

    private fun addSongs(
            inAppPurchased: Observable<Boolean>,
            params: RewardParamsContainer
    ): Single<RewardParamsContainer> {
        // Dev packs are removed before the purchase flag is attached. inAppPurchased is a one-item
        // Observable, so every remaining pack is paired with that same flag.
        return songsSource.get()
                .filter {
                    !it.isDev
                }
                .withLatestFrom(inAppPurchased) { songPack, hidePurchased ->
                    songPack to hidePurchased
                }
                // Collected songs always pass; otherwise hidden songs or VIP songs, depending on the purchase flag
                .filter { (songPack, hidePurchased) ->
                    if (hidePurchased) {
                        // If the flag is true, uncollected hidden packs are kept. If it is false,
                        // uncollected VIP packs are kept instead.
                        cache.isSongClaimed(songPack.hash) || songPack.hidden
                    } else {
                        cache.isSongClaimed(songPack.hash) || songPack.gameSong.songType == GameSong.SongType.VIP
                    }
                }
                .map { (songPack, _) -> songPack }
                .map {
                    // Only the GameSong is kept, and the list is ordered by GameSong's own
                    // compareTo.
                    it.gameSong
                }
                .toSortedList { song1, song2 ->
                    song1.compareTo(song2)
                }.map {
                    params.copy(
                            songs = it
                    )
                }
    }

    fun getParams(): Single<RewardParamsContainer> {
        return if (cachedParams != null) {
            Single.just(cachedParams!!)
        } else {
            // The flag is read once from preferences. The same Observable is reused by addSongs,
            // so both steps see the same value.
            val inAppPurchased = Observable.just(cache.isAvailable)
            inAppPurchased
                    .map {
                        RewardParamsContainer(
                                isInAppPurchased = it
                        )
                    }
                    .flatMapSingle {
                        addInstruments(it)
                    }
                    .flatMapSingle {
                        addSongs(inAppPurchased, it)
                    }
                    .flatMapSingle {
                        addDays(it)
                    }
                    .singleOrError()
                    .doOnSuccess {
                        cachedParams = it
                    }
        }

    }
}
