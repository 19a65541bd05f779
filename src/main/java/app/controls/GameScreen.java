/*
 * Root game object built on BaseGame. The constructor attaches the injected component, and
 * createDelegate later builds the settings, the screen component and the navigator before base
 * startup. Screen changes funnel through setScreen, which records the current screen. The start
 * methods route through a LoadingScreen that carries the target ScreenId. Touch coordinates live
 * in one shared vector that is guarded by the instance lock.
 */
package app.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import app.audio.SoundManager;
import app.config.PromoListener;
import app.di.component.ComponentFactory;
import app.di.component.SubcomponentBuilder;
import app.factory.GameServices;
import app.game.BaseGame;
import app.loader.KitManager;
import app.navigation.ScreenTransitionTracker;
import app.navigation3.ScreenFactory;
import app.screen.BaseScreen.ScreenId;
import app.screen.LoadingScreen;
import app.settings.StoreConfig;
import app.settings.Transformer;
import app.storage.PrefsPredicate;
import app.util.ShaderCacheFixer;

import lanvitec.CrossPromoListener;

import events.DimensionListener;

import gameplay.GamePlaySong;
import gameplay.GamePlayMusician;

import instruments.MusicianConfig;

import prefs.IntegrationPreferences;

import midi.Instrument;

import screen.BaseScreen;

import java.util.List;

/**
 * Main game class.
 *
 */
public class GameScreen extends BaseGame {

    private BaseScreen currentScreen;
    public SoundManager audio;
    public ScreenNavigator navigator;

    public final GameComponent component;
    public final Transformer baseComponent;
    public final CrossPromoListener tracker;

    public final MusicianConfig songSelection = new MusicianConfig();

    public final KitManager inputHandler = new KitManager(this);
    public GameSettings settings;

    private Vector2 touchPoint = new Vector2(0, 0);
    private SubcomponentBuilder screenComponent;

    public GameScreen(GameComponent component, StoreConfig config) {
        super(config, 1136.0f, 640.0f);

        // The component receives this game before the fields are assigned, and the tracker is then
        // read from it.
        component.attachTo(this);
        this.component = component;
        // This holds the same object as component, typed as Transformer.
        this.baseComponent = component;
        this.tracker = component.getTracker();
    }

    private void buildComponent() {
        screenComponent = ComponentFactory.builder()
                .setModule(new GameServices(this))
                .build();
    }

    private void initSettings() {
        // The wrapper is built from the current engine, whose preferences it takes, and then
        // replaces the engine. Reversing these two lines would wrap the new settings in
        // themselves. A start count of exactly 1 marks a new user.
        settings = new GameSettings(engine, component.getUserProfile());
        engine = settings;
        if (settings.getStartCount() == 1) {
            settings.setNewUser(true);
        }

        // This catches the back and menu keys so libGDX does not pass them to the platform's
        // default handling.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
    }

    private void initNavigator() {
        ScreenFactory screenFactory = new ScreenFactory(this);
        // The cast throws ClassCastException if the running application backend does not implement
        // PromoListener.
        ScreenTransitionTracker transitions = new ScreenTransitionTracker((PromoListener) Gdx.app);
        navigator = new ScreenNavigator(this, screenFactory, transitions);
    }


    @Override
    protected void createDelegate() {
        // All three steps finish before super.createDelegate runs, so base startup sees the
        // settings, the screen component and the navigator.
        initSettings();
        buildComponent();
        initNavigator();

        ShaderCacheFixer.install();

        super.createDelegate();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The audio field may never have been assigned, hence the null check. It is disposed after
        // the base class.
        if (audio != null) {
            audio.dispose();
        }
    }

    /**
     * Evaluates the preferences predicate for the current user profile.
     */
    public boolean isFeatureEnabled() {
        IntegrationPreferences profile = component.getUserProfile();
        return PrefsPredicate.INSTANCE.invoke(profile);
    }

    public void startGame(GamePlaySong songKind, List<GamePlayMusician> players) {
        // The selection is filled before navigating so that the GAME screen built later can read
        // it.
        songSelection.setPlayers(players);
        songSelection.setSelectedKind(songKind);
        navigateTo(ScreenId.GAME);
    }

    public void startDrumTutorial() {
        songSelection.setPlayers(MusicianConfig.defaultPlayers());
        songSelection.setSelectedKind(GamePlaySong.createTutorial(Instrument.DRUM, "tutor_drums"));
        navigateTo(ScreenId.GAME);
    }

    /**
     * This shares the lock with getTouchPoint. Only a current screen that implements
     * DimensionListener is told about the new coordinates.
     */
    public synchronized void updateTouchPoint(int x, int y) {
        touchPoint.x = x;
        touchPoint.y = y;

        BaseScreen screen = getCurrentScreen();
        if (screen instanceof DimensionListener) {
            ((DimensionListener) screen).onDimensionsChanged(x, y);
        }
    }

    public void setScreen(BaseScreen screen) {
        // The inherited ScreenSwitcher pauses, hides and disposes the previous screen.
        screens.setScreen(screen);
        // This cached value drives updateTouchPoint and ScreenNavigator's fade-out of the visible
        // stage.
        currentScreen = screen;
    }

    private void navigateTo(ScreenId screen) {
        showScreen(screen);
    }

    private void showScreen(ScreenId screen) {
        // Every target is shown through a LoadingScreen, and this path does not touch
        // ScreenNavigator's back stack.
        setScreen(new LoadingScreen(this, screen));
    }

    @Override
    public String getTitle() {
        StoreConfig.Market platform = config.getMarket();
        boolean isPro = config.isFullVersion();

        // The result is "drums" plus the market's string form plus "true" or "false" for the full
        // version.
        return "drums" + platform + isPro;
    }

    public StoreConfig getPlatform() {
        return this.config;
    }

    public synchronized Vector2 getTouchPoint() {
        // This returns the live vector rather than a copy, so callers see later updates.
        return touchPoint;
    }

    public SubcomponentBuilder getScreenComponent() {
        return screenComponent;
    }

    public GameComponent getDrumResolver() {
        return component;
    }

    public BaseScreen getCurrentScreen() {
        return currentScreen;
    }

    public void startMainMenu() {
        navigateTo(ScreenId.MAIN);
    }
}
