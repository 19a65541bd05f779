/*
 * Fills in the two presenters a SongFinishView uses, its presenter and tutorialPresenter, by
 * writing those fields directly.
 */
package branerex;

import com.dradario.integration.features.branerex.SongFinishView;

public final class SongFinishBinder {

    public static void setPresenter(SongFinishView view, SongFinishPresenter presenter) {
        view.presenter = presenter;
    }

    public static void setNavigator(SongFinishView view, TutorialFinishPresenter navigator) {
        view.tutorialPresenter = navigator;
    }
}
