package app.drum;

import app.gameplay.GameplayScreen;
import navigation.NavigationActions;
import songs.SongPresenter;
import songs.SongView;

/**
 * Fills the song screen's injected fields from the game graph's screen subcomponent
 * (app.di.component.ComponentFactory): the presenter, its view binding and the Android-side actions.
 */
public final class GameScreenInjector {

    private GameScreenInjector() {
    }

    public static void injectBank(GameplayScreen instance, SongPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectKit(GameplayScreen instance, SongView songView) {
        instance.songView = songView;
    }

    public static void injectColorPalette(GameplayScreen instance, NavigationActions actions) {
        instance.gameResolver = actions;
    }
}
