package zalralin;

import com.dradario.integration.features.choosemusician.tutorial.TutorialActivity;

/**
 * Sets the injected tutorial presenter of TutorialActivity (integration graph).
 */
public final class SongPackBinder {
    private SongPackBinder() {
    }

    public static void setView(TutorialActivity instance, MusicianSelectionContract presenter) {
        instance.tutorialPresenter = presenter;
    }
}
