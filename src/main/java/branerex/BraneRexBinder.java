package branerex;

import com.dradario.integration.features.branerex.BraneRexView;

public final class BraneRexBinder {

    /**
     * Writes view fields directly, so they must stay public across packages.
     */
    public static void setPresenter(BraneRexView view, BraneRexPresenter presenter) {
        view.presenter = presenter;
    }

    public static void setNavigator(BraneRexView view, TutorialFinishPresenter navigator) {
        view.tutorialPresenter = navigator;
    }
}
