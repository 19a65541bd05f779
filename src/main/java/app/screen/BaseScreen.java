/*
 * Common base for the game's screens, built on a 1136×640 horizontally aligned viewport with a
 * layout tied to it. The constructor takes the settings model from the screen's engine and its
 * context, strings and analyst from the screen's component. On the first show() the stage fades in
 * from transparent, and only when the fade ends do the parent's show() and playIntro() run; later
 * calls go straight to the parent's show(). pause() flushes the settings model after the parent's
 * pause.
 */
package app.screen;

import app.assets2.TextureAsset;
import app.assets2.TextureAtlasAsset;
import app.controls.GameComponent;
import app.controls.GameScreen;
import app.controls.GameSettings;
import app.localization.LocalizedStrings;
import app.viewport.HorizontalAlignViewport;

import assets.fonts.Layout;
import assets.fonts.DefaultFontAsset;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import analytics.Analyst;

public abstract class BaseScreen extends screen.BaseScreen<GameScreen, HorizontalAlignViewport> {
    protected static final Vector2 REFERENCE_SIZE = new Vector2(568, 88);

    public enum ScreenId {
        PRELOADER("preloader"), MAIN("main"), SETTINGS("settings"), MORE_APPS("more_apps"), GAME("game"), SONG_LIST("selrovex");

        private final String label;

        ScreenId(String label) {
            this.label = label;
        }

    }

    protected final GameComponent context;
    protected final Analyst audio;
    protected final LocalizedStrings assets;

    protected DefaultFontAsset popup;


    protected final GameSettings gameModel;
    /**
     * Length of the first-show fade-in, in seconds.
     */
    protected float fadeDuration = 0.65F;
    protected TextureAtlasAsset background;
    protected boolean introPending = true;
    protected TextureAsset hud;
    protected Layout layout;


    public BaseScreen(final GameScreen screen) {
        super(screen, new HorizontalAlignViewport(1136, 640));
        layout = new Layout(viewport);
        // Assumes the engine is a GameSettings; any other type throws ClassCastException here.
        gameModel = (GameSettings) screen.getEngine();
        context = screen.component;
        assets = this.context.getNotificationManager();

        audio = this.context.getStorage();
    }

    private void onIntroFinished() {
        super.show();
        playIntro();
    }

    @Override
    public void pause() {
        super.pause();
        gameModel.flush();
    }

    @Override
    public void show() {
        if (introPending) {
            // Cleared before queuing so the fade and intro happen only on the first show.
            introPending = false;

            // Fade the stage in on first show, then finish the intro.
            stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(fadeDuration), Actions.run(this::onIntroFinished)));


        } else {
            super.show();
        }
        // Opacity is forced to full right away; the queued alpha(0) only takes effect when the
        // stage next acts, and the fade then starts from there.
        stage.getRoot().getColor().a = 1;
    }

    protected boolean isBlocked() {
        return !gameModel.isEligible();
    }

}
