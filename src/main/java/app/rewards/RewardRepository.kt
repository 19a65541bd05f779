/*
 * Implements the daily-rewards interactor on top of a preferences cache. loadRewards turns the
 * loaded parameters into one reward per configured day. It pairs days with instruments or songs by
 * drawing from two iterators in day order, then marks each reward claimed by comparing its day
 * with the cached current day. loadReward writes the claimed day and unlocked item back to the
 * cache, so later lists reflect it. The remaining methods read or write single cache fields.
 */
package app.rewards

import android.net.Uri
import app.ads.AppPreferences
import app.reward.DailyRewardMapper
import app.reward.DailyRewardsInteractor
import app.reward.RewardParamsLoader
import javax.inject.Provider
import rewardmodel.DayReward
import rewards.DailyReward as Reward
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

internal class RewardRepository(
    private val cache: DailyRewardsPreferences,
    private val appPrefs: AppPreferences,
    private val mapper: DailyRewardMapper,
    private val daysSource: Provider<Observable<DayReward>>,
    private val paramsProvider: RewardParamsLoader
) : DailyRewardsInteractor {

    /**
     * Changes the passed reward object itself. The cache writes run only when the returned Single
     * is subscribed. A reward that is neither Song nor Instrument updates only the current day.
     */
    override fun loadReward(reward: Reward): Single<Reward> {
        return Single.just(reward)
            .map { reward.apply { claimed = true } }
            .doOnSuccess { participant ->
                cache.currentDay = reward.info.day
                when (participant) {
                    is Reward.Song -> cache.saveUnlockedSong(participant.songId)
                    is Reward.Instrument -> cache.saveUnlockedKit(participant.id)
                }
            }
    }

    override fun loadRewards(): Single<List<Reward>> {
        // Single.just reads cache.currentDay now, so the value seen is the one stored when
        // loadRewards is called, not when it is subscribed.
        val currentDay = currentRewardDay()
        return paramsProvider.getParams().toObservable()
            .flatMap { paramsContainer ->
                val days = paramsContainer.days
                // Both iterators are shared across all days, so each song and instrument is used
                // at most once, in list order.
                val songsIterator = paramsContainer.songs.iterator()
                val instIterator = paramsContainer.instruments.iterator()
                Observable.create<Reward> { subscriber ->
                    days.forEach { day ->
                        // An instrument day falls back to a song once no instruments are left
                        val participant: Reward = if (day.isPremium && instIterator.hasNext()) {
                            instIterator.next().let { instrument ->
                                Reward.Instrument(
                                    id = instrument.name,
                                    title = instrument.name,
                                    imageUri = mapper.toUri(instrument)
                                )
                            }
                        } else {
                            // Non-premium days, and premium days after instruments run out, take
                            // the next song, so the songs list must hold at least that many
                            // entries.
                            songsIterator.next().let { song ->
                                Reward.Song(
                                    id = song.hash,
                                    title = song.title,
                                    imageUri = Uri.parse(song.iconUrl)
                                )
                            }
                        }
                        // The reward records the configured day number and premium flag it was
                        // chosen for.
                        participant.info.day = day.day
                        participant.info.premium = day.isPremium
                        subscriber.onNext(participant)
                    }
                    subscriber.onComplete()
                }
            }
            .flatMap { reward ->
                // Rewards up to the current day are available
                currentDay.toObservable().map { day ->
                    reward.claimed = reward.info.day <= day
                    reward
                }
            }
            .toList()
    }

    override fun getCurrentDay(): Single<Int> {
        // Counts every item a fresh observable from the provider emits; that source must complete,
        // or toList never emits.
        return daysSource.get().toList().map { days -> days.size }
    }

    override fun claimReward() {
        // After this reset, a following loadRewards marks only rewards with day 0 or less as
        // claimed.
        cache.currentDay = 0
        cache.clearClaimedSongs()
        cache.clearClaimedDrums()
    }

    override fun setLoading(loading: Boolean) {
        cache.isOpenOnPush = loading
    }

    override fun isAvailable(): Boolean {
        return cache.isAvailable
    }

    override fun reset() {
        cache.session = appPrefs.session
    }

    override fun setCountdown(duration: Long, unit: TimeUnit) {
        // Stored in milliseconds, e.g. 2 MINUTES becomes 120000.
        cache.showTime = unit.toMillis(duration)
    }

    fun currentRewardDay(): Single<Int> {
        return Single.just(cache.currentDay)
    }
}
