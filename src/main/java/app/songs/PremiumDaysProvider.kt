/*
 * Emits one DayReward for each day from 1 to 15 in order, marking days 3, 5, 7, 10, 12 and 14 as
 * premium from the companion's fixed list.
 */
package app.songs

import javax.inject.Provider
import rewardmodel.DayReward
import io.reactivex.Observable

class PremiumDaysProvider : Provider<Observable<DayReward>> {
    override fun get(): Observable<DayReward> =
        Observable.fromIterable(1..15)
            .map {
                DayReward(
                    day = it,
                    isPremium = it in premiumDays
                )
            }

    private companion object {
        private val premiumDays: List<Int> = listOf(
            3, 5, 7, 10, 12, 14
        )
    }
}
