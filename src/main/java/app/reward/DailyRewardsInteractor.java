/*
 * Contract for the daily-reward source: RxJava Singles load the reward list, the current day and
 * one reward, beside synchronous availability, loading, countdown, claim and reset calls.
 */
package app.reward;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rewards.DailyReward;
import io.reactivex.Single;

public interface DailyRewardsInteractor {
    Single<List<DailyReward>> loadRewards();

    Single<Integer> getCurrentDay();

    Single<DailyReward> loadReward(DailyReward reward);

    boolean isAvailable();

    void setLoading(boolean loading);

    void setCountdown(long duration, TimeUnit unit);

    void claimReward();

    void reset();
}
