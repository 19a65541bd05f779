/*
 * Base libGDX application: create builds the AssetManager, records the launch in settings and then
 * starts the optional delegate. The other lifecycle calls go to the ScreenSwitcher first and to
 * the delegate after it. Subclasses supply getTitle and may set the protected delegate.
 */
package app.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

import app.settings.PreferenceManager;
import app.settings.SettingsAccess;
import app.settings.StoreConfig;

import screen.ScreenSwitcher;

public abstract class BaseGame implements ApplicationListener {

    public final StoreConfig config;
    public final ScreenSwitcher screens;
    /**
     * Static, so the most recently constructed game sets the view size for all code that reads it.
     */
    public static float viewWidth, viewHeight;

    protected SettingsAccess engine;
    protected LifecycleListener2 delegate;

    public AssetManager assets;

    public BaseGame(StoreConfig config, float width, float height) {
        this.config = config;
        this.screens = new ScreenSwitcher();

        viewHeight = height;
        viewWidth = width;
    }

    protected void createDelegate() {
        if (delegate != null)
            delegate.create();
    }

    @Override
    public void create() {
        if (config.isReviewEnabled()) {
            Gdx.app.setLogLevel(Gdx.app.LOG_DEBUG);
        }
        assets = new AssetManager();
        // Lets libGDX reload managed textures through this manager after a context loss.
        Texture.setAssetManager(assets);
        engine = new SettingsAccess(PreferenceManager.getInstance());
        engine.incrementStartCount();
        engine.setVersionCode(config.getVersionCode());
        // The flush persists the incremented start count and the version code together.
        engine.flush();
        createDelegate();
    }

    public abstract String getTitle();

    public SettingsAccess getEngine() {
        return engine;
    }

    @Override
    public void render() {
        // Caps each frame's step at 1/30 s, so a 0.5 s stall advances the screens by only about
        // 0.033 s.
        float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 1.0f / 30);
        screens.render(deltaTime);
    }

    @Override
    public void resize(int width, int height) {
        screens.resize(width, height);
    }

    @Override
    public void pause() {
        screens.pause();
        if (delegate != null)
            delegate.pause();
    }

    @Override
    public void resume() {
        screens.resume();
        screens.show();
        if (delegate != null)
            delegate.resume();
    }

    @Override
    public void dispose() {
        screens.dispose();
        // assets is still null if create never ran.
        if (assets != null)
            assets.dispose();
        if (delegate != null)
            delegate.dispose();
    }

    @Override
    public String toString() {
        return getTitle();
    }

}
