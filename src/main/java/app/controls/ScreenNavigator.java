package app.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import app.navigation.ScreenTransitionTracker;
import app.navigation3.ScreenProvider;
import app.screen.BaseScreen.ScreenId;

import screen.BaseScreen;

/**
 * Handles screen transitions, keeping the back stack in sync and passing
 * each transition to the transition tracker.
 */
public class ScreenNavigator {

    /**
     * The direction a navigation request should apply to the back stack.
     */
    public enum StackAction {
        PUSH,
        POP,
    }

    private final GameScreen game;
    private final ScreenProvider screenFactory;
    private final ScreenTransitionTracker transitions;
    /**
     * Holds the back stack, most recent last. It never holds duplicates or MORE_APPS.
     */
    private Array<ScreenId> screenStack = new Array<ScreenId>(8);

    /**
     * game and screenFactory are required. transitions is stored as given.
     */
    ScreenNavigator(GameScreen game, ScreenProvider screenFactory, ScreenTransitionTracker transitions) {
        if (game == null) {
            throw new IllegalArgumentException("game can not be null");
        }
        if (screenFactory == null) {
            throw new IllegalArgumentException("screenFactory can not be null");
        }
        this.game = game;
        this.screenFactory = screenFactory;
        this.transitions = transitions;
    }

    /**
     * Navigate back to the previous screen, using the local stack when
     * available and falling back to the selrovex screen.
     */
    public void goBack() {
        // When the stack is empty, the current screen defaults to PRELOADER and the previous one
        // to SONG_LIST.
        ScreenId currentScreen = screenStack.size > 0 ? screenStack.pop() : ScreenId.PRELOADER;
        ScreenId prevScreen = screenStack.size > 0 ? screenStack.peek() : ScreenId.SONG_LIST;

        performNavigation(currentScreen, prevScreen, StackAction.POP);
    }

    /**
     * Navigate forward to the provided screen, pushing it to the stack when
     * necessary.
     *
     * @param screenId next screen identifier
     */
    public void push(ScreenId screenId) {
        ScreenId currentScreen = screenStack.size > 0 ? screenStack.peek() : ScreenId.PRELOADER;

        // A screen that is already on the stack is not added again, but the navigation still runs.
        if (!screenStack.contains(screenId, false) && screenId != ScreenId.MORE_APPS) {
            screenStack.add(screenId);
        }

        performNavigation(currentScreen, screenId, StackAction.PUSH);
    }

    private void performNavigation(ScreenId currentScreen, ScreenId nextScreen, StackAction action) {
        // SONG_LIST and MORE_APPS only notify the kit manager and never call setScreen. SONG_LIST
        // also empties the stack.
        if (nextScreen == ScreenId.SONG_LIST) {
            game.component.getKitManager().onExitRequested();
            screenStack.clear();
        } else if (nextScreen == ScreenId.MORE_APPS) {
            game.component.getKitManager().showMoreApps();
        } else {
            BaseScreen currentView = game.getCurrentScreen();
            if (currentView != null) {
                Stage stage = currentView.getStage();
                // Touch is turned off on the old stage so that no input reaches it during the 0.65
                // s fade.
                stage.getRoot().setTouchable(Touchable.disabled);
                stage.addAction(Actions.sequence(Actions.fadeOut(0.65f),
                        Actions.run(() -> finishTransition(currentScreen, nextScreen, action))));
            } else {
                scheduleTransition(currentScreen, nextScreen, action);
            }
        }
    }

    private void finishTransition(ScreenId currentScreen, ScreenId nextScreen, StackAction action) {
        scheduleTransition(currentScreen, nextScreen, action);
    }

    private void scheduleTransition(ScreenId currentScreen, ScreenId nextScreen, StackAction action) {
        // Posting defers the screen swap to the next frame on the render thread.
        Gdx.app.postRunnable(() -> applyTransition(nextScreen, currentScreen, action));
    }

    /**
     * Arguments are next then current, the reverse of the other helpers.
     */
    private void applyTransition(ScreenId nextScreen, ScreenId currentScreen, StackAction action) {
        game.setScreen(screenFactory.createScreen(nextScreen));
        // The transition is tracked only after the new screen is set.
        transitions.trackTransition(currentScreen, nextScreen, action);
    }
}
