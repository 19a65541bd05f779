/*
 * Converts reward data into what the daily rewards screen displays. A drum kit's style string
 * selects a drawable resource Uri through DailyRewardsHelper. A DailyReward becomes a RewardItem
 * carrying its day, premium flag, type, title, image Uri and claimed state. Instrument titles pass
 * through localizeStyleName, which matches the same four style strings that toUri does.
 */
package com.dradario.realdrum.features.dailyrewards

import android.content.Context
import android.net.Uri
import androidx.annotation.StringRes
import rewards.DailyReward
import app.reward.DailyRewardMapper as RewardMapper
import com.dradario.realdrum.features.dailyrewards.view.RewardItem
import com.dradario.realdrum.features.dailyrewards.view.RewardItem.RewardType
import com.dradario.realdrum2free.R
import kit.DrumsData

class DailyRewardMapper(private val context: Context) :
    RewardMapper {

    /**
     * Matching is exact and case-sensitive, so "jazz kit" falls through to Uri.EMPTY just like an
     * unknown style; callers get an empty Uri, not an exception.
     */
    override fun toUri(drumsetStyle: DrumsData): Uri {
        return when (drumsetStyle.style) {
            "Electronic" -> DailyRewardsHelper.getResourceUri(context, R.drawable.ic_drum_1)
            "Jazz kit" -> DailyRewardsHelper.getResourceUri(context, R.drawable.ic_drum_3)
            "Dance kit" -> DailyRewardsHelper.getResourceUri(context, R.drawable.ic_drum_4)
            "Ethnic" -> DailyRewardsHelper.getResourceUri(context, R.drawable.ic_drum_2)
            else -> Uri.EMPTY
        }
    }

    /**
     * Song and Instrument differ only in the type and the title: a song keeps its own title, while
     * an instrument shows its localized style name.
     */
    override fun toViewItem(dailyReward: DailyReward) = when (dailyReward) {
        is DailyReward.Song -> RewardItem(
            dailyReward.info.day,
            dailyReward.info.premium,
            RewardType.SONG,
            dailyReward.title,
            dailyReward.imageUri,
            dailyReward.claimed
        )
        is DailyReward.Instrument -> RewardItem(
            dailyReward.info.day,
            dailyReward.info.premium,
            RewardType.INSTRUMENT,
            localizeStyleName(dailyReward.style),
            dailyReward.imageUri,
            dailyReward.claimed
        )
    }

    /**
     * For example, "Jazz kit" yields the text of settings_screen_jazz_kit, while "Rock" is
     * returned unchanged as "Rock".
     */
    private fun localizeStyleName(style: String): String {
        @StringRes val id = when (style) {
            "Electronic" -> R.string.settings_screen_electronic
            "Jazz kit" -> R.string.settings_screen_jazz_kit
            "Dance kit" -> R.string.settings_screen_dance_kit
            "Ethnic" -> R.string.settings_screen_ethnic
            else -> 0
        }
        // A kit with no localized name keeps its own (getString(0) would throw).
        return if (id != 0) context.getString(id) else style
    }
}
