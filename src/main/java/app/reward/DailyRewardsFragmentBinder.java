/*
 * Static setters inject an Analyst and a DailyRewardsPresenter straight into a
 * DailyRewardsFragment's fields, with plain assignment and no null checks.
 */
package app.reward;

import com.dradario.realdrum.features.dailyrewards.DailyRewardsFragment;

import analytics.Analyst;

public final class DailyRewardsFragmentBinder {

    public static void setNavigator(DailyRewardsFragment instance, Analyst navigator) {
        instance.analyst = navigator;
    }

    public static void setPresenter(DailyRewardsFragment instance, DailyRewardsPresenter presenter) {
        instance.presenter = presenter;
    }
}
