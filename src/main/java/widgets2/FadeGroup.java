/*
 * Group that fades itself out or in over a given duration and tracks whether a fade is running, so
 * that a new fade cancels the old one first.
 */
package widgets2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class FadeGroup extends Group {

    /**
     * Runs last in every fade sequence to clear the flag; this one instance is reused by each
     * fade.
     */
    private final Action fadeDoneAction = new Action() {
        @Override
        public boolean act(float delta) {
            animating = false;
            return true;
        }
    };

    private boolean animating = false;

    public void fadeOut(float duration) {
        if (animating) {
            // clearActions removes every action on this group, not only the running fade.
            clearActions();
        }
        animating = true;
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.fadeOut(duration, Interpolation.sineOut), fadeDoneAction));
    }

    public void fadeIn(float duration) {
        if (animating) {
            clearActions();
        }
        animating = true;
        setTouchable(Touchable.childrenOnly);
        // Alpha is reset to 0, so fadeIn always starts fully transparent, even mid fade-out.
        getColor().a = 0f;
        addAction(Actions.sequence(Actions.fadeIn(duration, Interpolation.sineOut), fadeDoneAction));
    }
}
