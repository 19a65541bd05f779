package app.carousel;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Utility class for centering actors within other actors.
 */
public class ActorCentering {
    /**
     * Centers the given {@code child} within the boundaries of the {@code container} actor.
     *
     * @param container the parent actor defining the center area
     * @param child     the actor to be centered
     */
    public static void centerWithin(Actor container, Actor child) {
        // Centers the child using the container's own size, so the result fits the container's
        // local coordinates. It is negative when the child is larger.
        float x = container.getWidth() / 2f - child.getWidth() / 2f;
        float y = container.getHeight() / 2f - child.getHeight() / 2f;

        child.setPosition(x, y);
    }
}
