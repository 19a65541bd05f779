/*
 * View contract the daily-rewards presenter drives: it shows the reward list, current day, one
 * reward with Kotlin callbacks for shown and dismissed, a claim dialog with a dismiss callback,
 * loading state, day highlighting and claim enabling.
 */
package app.reward;

import java.util.List;

import base.MvpView;
import com.dradario.realdrum.features.dailyrewards.view.RewardItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface DailyRewardsView extends MvpView {
    void showRewards(List<RewardItem> rewards);

    void showCurrentDay(int day);

    void showReward(int dayOfWeek,
                    RewardItem dailyRewardItem,
                    Function0<Unit> onShown,
                    Function0<Unit> onDismiss);

    void showClaimDialog(int day, Function0<Unit> onDismiss);

    void showLoading();

    void hideLoading();

    void highlightDay(int day);

    void setClaimEnabled(boolean available);
}
