/*
 * Declares conversions from a DailyReward to a RewardItem for display, and from DrumsData to a
 * Uri.
 */
package app.reward;

import android.net.Uri;

import com.dradario.realdrum.features.dailyrewards.view.RewardItem;
import kit.DrumsData;
import rewards.DailyReward;

public interface DailyRewardMapper {
    RewardItem toViewItem(DailyReward reward);

    Uri toUri(DrumsData reward);
}
