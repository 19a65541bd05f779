/*
 * Adds each non-null actor to the group, and does nothing when the group itself is null.
 */
package app.texture

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group

fun Group?.addActors(vararg actors: Actor?) {
    actors.forEach { actor ->
        actor?.let { this?.addActor(it) }
    }
}
