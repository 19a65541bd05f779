/*
 * View operations the song finish screen's presenter drives: progress, loading, coins, title.
 */
package branerex;

import base.MvpView;

public interface SongFinishContract extends MvpView {
    void setProgress(float progress);

    void showLoading();

    void hideLoading();

    void showCoins(int value);

    void setSongTitle(CharSequence songTitle);
    void setTutorialSongTitle();
}
