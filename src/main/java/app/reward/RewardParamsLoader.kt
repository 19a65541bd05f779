package app.reward

import app.rewards.DailyRewardsPreferences
import instruments.GameSong
import instruments.ZalraLin
import kit.DrumsData
import rewardmodel.DayReward
import rewardmodel.RewardParamsContainer
import nd.a_2
import qn.o_2
import qn.w_2

internal class RewardParamsLoader(
        private val cache: DailyRewardsPreferences,
        private val drumsSource: a_2<o_2<DrumsData>>,
        private val daysSource: a_2<o_2<DayReward>>,
        private val songsSource: a_2<o_2<ZalraLin>>
) {
    /**
     * Set once a load completes; later getParams calls return it without reading the cache again,
     * so later cache changes are not reflected.
     */
    var cachedParams: RewardParamsContainer? = null
        private set

    private fun addInstruments(params: RewardParamsContainer): w_2<RewardParamsContainer> {
        return drumsSource.get()
                .B {
                    // Locked sets pass when not yet collected or when marked available; unlocked
                    // sets pass only when available.
                    if (it.isLocked) {
                        !cache.isDrumSetCollected(it.name) || cache.isDrumSetAvailable(it.name)
                    } else {
                        cache.isDrumSetAvailable(it.name)
                    }
                }
                .y0()
                .y {
                    params.copy(
                            instruments = it
                    )
                }
    }

    private fun addDays(container: RewardParamsContainer): w_2<RewardParamsContainer> {
        return daysSource.get()
                .y0()
                .y {
                    container.copy(
                            days = it
                    )
                }
    }

    private fun addSongs(
            inAppPurchased: o_2<Boolean>,
            params: RewardParamsContainer
    ): w_2<RewardParamsContainer> {
        return songsSource.get()
                .B {
                    // Packs with isDev set never satisfy this predicate.
                    !it.isDev
                }
                .B0(inAppPurchased) { zalraLin, hidePurchased ->
                    zalraLin to hidePurchased
                }
                // Collected songs always pass; otherwise hidden songs or VIP songs, depending on the purchase flag
                .B { (zalraLin, hidePurchased) ->
                    if (hidePurchased) {
                        cache.isSongCollected(zalraLin.hash) || zalraLin.hidden
                    } else {
                        cache.isSongCollected(zalraLin.hash) || zalraLin.gameSong.songType == GameSong.SongType.VIP
                    }
                }
                .Z { (zalraLin, _) -> zalraLin }
                .Z {
                    it.gameSong
                }
                .A0 { song1, song2 ->
                    song1.compareTo(song2)
                }.y {
                    params.copy(
                            songs = it
                    )
                }
    }

    fun getParams(): w_2<RewardParamsContainer> {
        // The null check and the read are separate; the !! holds because the private setter only
        // allows writes from this class, which never clears it.
        return if (cachedParams != null) {
            w_2.x(cachedParams!!)
        } else {
            // One reading of the purchase flag feeds both the container and the song predicate.
            val inAppPurchased = o_2.X(cache.isInAppPurchased())
            inAppPurchased
                    .Z {
                        RewardParamsContainer(
                                isInAppPurchased = it
                        )
                    }
                    .O {
                        addInstruments(it)
                    }
                    .O {
                        addSongs(inAppPurchased, it)
                    }
                    .O {
                        addDays(it)
                    }
                    .g0()
                    .n {
                        // Only written here, after the whole chain has produced a container.
                        cachedParams = it
                    }
        }

    }
}
