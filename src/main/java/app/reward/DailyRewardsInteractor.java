package app.reward;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rewards.DailyReward;
import qn.w_2;

/**
 * Reward data comes back wrapped in w_2; state changes and claiming return nothing.
 */
public interface DailyRewardsInteractor {
    w_2<List<DailyReward>> loadRewards();

    w_2<Integer> getCurrentDay();

    w_2<DailyReward> loadReward(DailyReward reward);

    boolean isAvailable();

    void setLoading(boolean loading);

    void setCountdown(long duration, TimeUnit unit);

    void claimReward();

    void reset();
}
