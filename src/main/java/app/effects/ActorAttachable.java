/*
 * An effect that hooks itself onto a scene2d Actor passed to attach.
 */
package app.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ActorAttachable {

    void attach(Actor source);
}
