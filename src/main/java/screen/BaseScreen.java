package screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

import app.assets.Asset;
import app.game.BaseGame;

/**
 * The engine screen every game screen extends: one stage on the given viewport, fed by an input
 * multiplexer. The first resume or show loads the screen's assets (loadTextures) through the game's asset
 * manager, then builds the stage (buildStage) and calls onCreate. Screen calls are passed on to the
 * on* hooks: resume → onResume, show → onStart, pause → onPause, hide → onStop, dispose →
 * onDestroy. The back key goes to onBackPressed.
 */
public abstract class BaseScreen<G extends BaseGame, V extends Viewport> implements Screen {

    protected final G game;
    protected final V viewport;
    protected final Stage stage;
    protected final InputMultiplexer inputMultiplexer;

    private Asset[] textures;
    private boolean created;

    public BaseScreen(G game, V viewport) {
        this.game = game;
        this.viewport = viewport;
        this.stage = new Stage(viewport);
        this.inputMultiplexer = new InputMultiplexer(stage);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    return onBackPressed();
                }
                return false;
            }
        });
    }

    /**
     * The assets the stage is built from; all are loaded before buildStage runs.
     */
    protected abstract Asset[] loadTextures();

    protected abstract void buildStage(Stage stage);

    /**
     * Runs once the first show has finished.
     */
    protected void playIntro() {
    }

    protected void onCreate() {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    /**
     * @return true when the screen handled the back key
     */
    protected boolean onBackPressed() {
        return false;
    }

    private void create() {
        created = true;
        textures = loadTextures();
        if (textures == null) {
            textures = new Asset[0];
        }
        for (Asset asset : textures) {
            if (asset != null) asset.load();
        }
        if (game.assets != null) {
            game.assets.finishLoading();
        }
        for (Asset asset : textures) {
            if (asset != null) asset.applyFilter();
        }
        buildStage(stage);
        onCreate();
    }

    @Override
    public void show() {
        if (!created) {
            create();
        }
        Gdx.input.setInputProcessor(inputMultiplexer);
        onStart();
    }

    @Override
    public void render(float delta) {
        viewport.apply();
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);
    }

    @Override
    public void pause() {
        onPause();
    }

    /**
     * The game resumes a new screen before showing and sizing it (ScreenSwitcher): its stage is built here
     * on the first resume, so a show that fades in first and the resize after it find it built.
     */
    @Override
    public void resume() {
        if (!created) {
            create();
        }
        onResume();
    }

    @Override
    public void hide() {
        if (Gdx.input.getInputProcessor() == inputMultiplexer) {
            Gdx.input.setInputProcessor(null);
        }
        onStop();
    }

    @Override
    public void dispose() {
        onDestroy();
        if (textures != null) {
            for (Asset asset : textures) {
                if (asset != null) asset.release();
            }
            textures = null;
        }
        stage.dispose();
    }

    public Stage getStage() {
        return stage;
    }

    public V getViewport() {
        return viewport;
    }

    public G getGame() {
        return game;
    }
}
