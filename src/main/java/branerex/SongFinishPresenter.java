/*
 * Declares the calls a finish screen makes on its presenter, typed to SongFinishContract views.
 * showResult supplies the listener that the other actions notify.
 */
package branerex;

import base.Presenter;
import integration.BannerListener;

public interface SongFinishPresenter extends Presenter<SongFinishContract> {

    void showResult(final BannerListener result);

    void setTitle(final String songTitle);

    void onReplay();

    /**
     * Separates stars earned this run from stars already collected.
     */
    void showStars(int stars, int alreadyCollectedStars, float completeness);

    void onFinish();

    void dismiss();

    void onStart();
    void onStop();

}
