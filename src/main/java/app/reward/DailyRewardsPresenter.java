/*
 * Presenter contract for a DailyRewardsView, covering lifecycle callbacks, back handling that
 * reports whether it was consumed, showing and selecting days, and reward click and long-press
 * handlers.
 */
package app.reward;

import app.feature.VideoAdPlayer;
import base.Presenter;

public interface DailyRewardsPresenter extends Presenter<DailyRewardsView> {
    void onStart();

    void onStop();

    boolean onBackPressed();

    void onResume();

    void onPause();

    void showDay(int day);

    void selectDay(int day);

    void onRewardClicked(VideoAdPlayer movePlayerPosition);

    void onRewardLongPressed(int dayOfWeek);
}
