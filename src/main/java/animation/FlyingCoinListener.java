package animation;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Told when a flying coin has arrived at its target.
 */
public interface FlyingCoinListener {

    void onArrived(Actor actor);
}
