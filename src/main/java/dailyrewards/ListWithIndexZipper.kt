/*
 * Pairs the reward item list with an Int so both arrive as one zipped result.
 */
package dailyrewards

import com.dradario.realdrum.features.dailyrewards.view.RewardItem
import io.reactivex.functions.BiFunction

class ListWithIndexZipper : BiFunction<List<RewardItem>, Int, Pair<List<RewardItem>, Int>> {

    override fun apply(t: List<RewardItem>, u: Int) = Pair(t, u)
}
